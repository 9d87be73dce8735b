/*
 * Shows one article in a WebView, taken either from the local LessonDataSource or from a server,
 * with save/delete, like, share, refresh and ad controls around it. onCreate opens the datasource,
 * resolves the story id from an extra or the launching URI, and calls set_content, which renders
 * the local copy when it looks complete or otherwise calls loadStoryInternet. Network requests go
 * through DownloadWebpageTask, whose Handler parses a JSON reply on the main thread and updates
 * the shared fields content, title, intro_img, vote, is_voted and type_id. onResume binds the save
 * and vote controls that read those same fields, and finish or back closes the datasource.
 */
package com.belravel.lamme;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belravel.helper.BaseActivity;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") @TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DetaiActivity extends BaseActivity {
	BelravelHelper helper;
	private WebView webview;
	protected ProgressDialog dialog;
	protected String content;
	private Handler handler;
	private Uri mUri;
	/**
	 * Story id kept as a decimal string; every datasource call parses it with Long.parseLong, so a
	 * non-numeric id throws NumberFormatException.
	 */
	private String id = null;
	/**
	 * Category ids of the story, read from the datasource in set_content or replaced by the
	 * "types" array of a downloaded reply; save and delete loop over it to add or remove one type
	 * link per id.
	 */
	private String[] type_id = null;
	private String picture;
	/**
	 * Content heights compared by setPos to keep the scroll position proportional when the page
	 * height changes.
	 */
	private int height;
	private int old_height;
	private LinearLayout adLayout;
	private LessonDataSource datasource;
	DownloadWebpageTask internet_helper;
	private AdView adView;
	private InterstitialAd interstitial;
	final Integer delayTime=5000;
	protected String intro_img;
	protected String title;
	private Runnable action;
	private MenuItem item_logout;
	private int textSize=100;
	/**
	 * True while the story counts as saved locally; it picks the save button label and decides
	 * whether a download or a like also writes the vote back to the database.
	 */
	private boolean is_in_db = false;
	private int vote = 0;
	/**
	 * Non-zero once this device has liked the story; it switches the vote icon and makes vote()
	 * only show a toast instead of sending a request.
	 */
	private int is_voted = 0;
	private int is_shared = 0;
	boolean isshowad;

	private Map<String, String> actionsMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The datasource is opened before set_content reads from it and is closed again in finish
		// and onBackPressed.
		helper = new BelravelHelper(this);
		datasource = new LessonDataSource(this);
		datasource.open();
		internet_helper=new DownloadWebpageTask();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		adLayout = (LinearLayout) this.findViewById(R.id.adView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Before Jelly Bean the window flag hides the status bar; from Jelly Bean on the decor
		// view's system UI flag does it.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
		                         WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
		    View decorView = getWindow().getDecorView();
		    decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		title = intent.getStringExtra("title");
		if(id==null)
		{
			mUri = intent.getData();
			mUri.getAuthority();
			id=mUri.getLastPathSegment();
		}
		// A missing "isad" extra counts as true.
		isshowad=intent.getBooleanExtra("isad", true);
		this.setTitle(title);
		webview = (WebView) findViewById(R.id.content);
		WebSettings ws = webview.getSettings(); 
		ws.setBuiltInZoomControls(true); 
		ws.setSupportZoom(true);
		// Runs after webview is found, because set_content loads its HTML into that view.
		set_content();
		
		Bundle extras = getIntent().getExtras();
		// DEFINE BIG IMAGE
		if (extras != null) {
			picture="https://lh5.ggpht.com/V9d6XHSm4qMOZvqTTjsTdlfDrWsCeHEDNxAlfRJxd_6P7WZkpWGgPt4uRSe5eWiW7FA=w300"; 
			// FILL UP MAP TO SHOW OTHER APPs
			actionsMap = new HashMap<>();
			actionsMap.put("Bí Quyết Làm Đẹp",	  	    		"https://play.google.com/store/apps/details?id=com.example.beauties");
		}
		
		
		// ADS INITIAL
		adView = new AdView(this);
		interstitial = new InterstitialAd(this);
		adView.setAdListener(adln);
		adLayout.setVisibility(View.VISIBLE);
		adView.setAdSize(AdSize.SMART_BANNER); 
		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adLayout.addView(adView);
		adView.loadAd(adRequest);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
		interstitial.setAdListener(iniAdListener);
		// Pick a number from 1 to 10 different from the last one; the interstitial loads only on 2
		int min = 1;
	    Random r = new Random();
	    int rand = r.nextInt(10) + min;
	    while (rand==old_rand)
	    {
	        rand = r.nextInt(10) + min;
	    }
		// Storing the draw in old_rand is what lets the next opening exclude it.
		old_rand=rand;
		Log.v("rand", "rand" + Integer.toString(rand));
	    if(rand==2)
		{
			// Loading is enough to display it, since iniAdListener calls show() from onAdLoaded.
			interstitial.loadAd(adRequest);
		}	
		Bundle extras2 = getIntent().getExtras();
		// DEFINE BIG IMAGE
		if (extras2 != null) {
			picture="https://lh5.ggpht.com/V9d6XHSm4qMOZvqTTjsTdlfDrWsCeHEDNxAlfRJxd_6P7WZkpWGgPt4uRSe5eWiW7FA=w300"; 
			// FILL UP MAP TO SHOW OTHER APPs
			actionsMap = new HashMap<>();
			actionsMap.put("Bí Quyết Làm Đẹp",	  	    		"https://play.google.com/store/apps/details?id=com.example.beauties");
		}
	}
	/**
	 * Uses the database copy when its state is 1 or there is no connection, provided getStoryById
	 * gave a non-zero id and content longer than 50 characters. A shorter body, for example 30
	 * characters, counts as not downloaded: it is fetched when online, otherwise an offline notice
	 * is shown and saving is disabled. Every other case clears is_in_db and downloads.
	 */
	protected void set_content() {
		Story story=datasource.getStoryById(Long.parseLong(id, 10));
		 type_id = datasource.getTypesStory(id);
		if(story.getState()==1 || !isInternetConnected()) {
				if(story.getId()!=0)
				{
					is_in_db = true;
					content = story.getContent();
					if(content.length()>50)
					{
						title = story.getTitle();
						intro_img = story.getIntroImg();
						this.setTitle(title);
						
						webview = (WebView) findViewById(R.id.content);
						webview.loadDataWithBaseURL(null,
								"<html><head> " +
								"<link href='file:///android_asset/style.css' " +
								"type='text/css' rel='stylesheet' /> " +
								"</head><body><div id=\"main_content\">"
								+ content + "</div></body></html>", "text/html", "UTF-8", null);
						// The client is attached right after loading so initScroll runs once the
						// page has finished.
						webview.setWebViewClient(new WebViewClient() {    
							@Override    
							public void onPageFinished(WebView view, String url){
								initScroll();
								}});

						// On this local path the stored vote state is shown here; the download
						// path updates it in its own handler.
						is_voted = story.getIs_voted();
						vote = story.getVote();
						show_update_vote();
						

					}
					else // IF THIS POST CONTENT IS TOO SHORT
					{
						is_in_db = false;
						if (isInternetConnected()) {
							loadStoryInternet();
						}
						else
						{
							webview = (WebView) findViewById(R.id.content);
							webview.loadDataWithBaseURL(null,
									"<html><head> <link href='file:///android_asset/style.css'" +
									" type='text/css' rel='stylesheet' /> " +
									"</head><body><div id=\"main_content\">" +
									"Bài viết chưa được tải về, vui lòng kết nối mạng để tải bài này. </div></body></html>", "text/html", "UTF-8", null);
							Button saveButton = (Button) findViewById(R.id.save_story);
							saveButton.setEnabled(false);
						}
					}
				}
				else //IF THIS POST IS NOT IN DATASOURCE
				{
					is_in_db = false;
					loadStoryInternet();
				}
		}else{
			is_in_db = false;
			loadStoryInternet();
		}
	}
	/**
	 * Writes vote into the counter and switches the icon to the liked drawable when is_voted is
	 * non-zero; it never switches the icon back.
	 */
	private void show_update_vote()
	{
		TextView v=(TextView) findViewById(R.id.vote_text);
		v.setText(Integer.toString(vote));
		if(is_voted!=0)
		{
			((ImageView) findViewById(R.id.vote_icon)).setImageResource(R.drawable.liked);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		Button sync=(Button) findViewById(R.id.sync_story);		
		// Offline, the sync button is made unclickable; this method never makes it clickable
		// again.
		if(!internet_helper.isConnected(this)){sync.setClickable(false);}
		Button save=(Button) findViewById(R.id.save_story);
		if(is_in_db)	{save.setText(R.string.delete);}
		else			{save.setText(R.string.save);}
		// DEFINE CLICK LISTENER
		save.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Button saveButton=(Button) findViewById(R.id.save_story);
				saveButton.setClickable(false);
				if (is_in_db) {
					is_in_db = false;
					datasource.deleteStory(Long.parseLong(id, 10));
					// Errors while removing type links, for instance with a null type_id, are
					// caught and ignored, so the delete still reports success.
					try{
					for(String typeId:type_id) {
					datasource.deleteStoryType(typeId, id);
					}
					}catch(Exception ex){}  
					helper.toast(getResources().getString(R.string.deleted_sucess));

					saveButton.setText(R.string.save);
				} else {
					// Uses the six-argument updateStory, whereas the download handler passes a
					// seventh argument of 1.
					datasource.updateStory(Long.parseLong(id, 10), title,intro_img, content,vote, is_voted);
					for(String typeId:type_id) {
					datasource.updateStoryType(typeId, id);
					}
					helper.toast(getResources().getString(R.string.saved_sucess));
					saveButton.setText(R.string.delete);
					is_in_db=true;
				}
				return false;
			}
		});
		// VOTE SET CLICK
		View voteView = findViewById(R.id.vote);
		voteView.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View view) {
				  vote();
			  }
			});
	}
	/**
	 * Shows a progress dialog, builds a Handler on the calling thread that reads the reply under
	 * the RESPONSE key, and starts a thread that sends truyenid, type=gettruyen and device. The
	 * Handler is set on the task before execute so the reply has somewhere to go.
	 */
	private void loadStoryInternet() {
		dialog = ProgressDialog.show(this, "Kết nối server . . .",
				"Vui lòng chờ trong giây lát! ");
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				dialog.dismiss();
				Button button = (Button) findViewById(R.id.save_story);
				String bundleResult = msg.getData().getString("RESPONSE");
				// If parsing fails before the "content" key is read, this message is what the
				// WebView ends up rendering.
				content = "Không kết nối được server, vui lòng thử lại";
				try {
					JSONObject json_data = new JSONObject(bundleResult);
					intro_img = json_data.getString("intro_img");
					content = json_data.getString("content");
					title = json_data.getString("title");
					setTitle(title);
					vote = json_data.getInt("vote");
					is_voted = json_data.getInt("is_voted");
					//get Types
					JSONArray arr=json_data.getJSONArray("types");
					// The array is rebuilt with exactly as many slots as the reply lists types,
					// e.g. ["3","7"] gives a two-element type_id.
					type_id=new String[arr.length()];
					for(int i=0;i<arr.length();i++){
						Log.v("typeid", arr.getString(i));
					type_id[i]=arr.getString(i);
					} 
					// After each successful parse the row is written with a trailing 1; for an
					// already saved story the vote is stored again and the row rewritten.
					datasource.updateStory(Long.parseLong(id, 10),
						title, intro_img, content,vote,is_voted,1 );
					if(is_in_db)
					{
						datasource.updateStoryVote(Long.parseLong(id),vote, is_voted);
						datasource.updateStory(Long.parseLong(id, 10),
								title, intro_img, content,vote,is_voted,1 );
					}
					show_update_vote();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Rendering sits outside the try, so either the parsed body or the fallback
				// message is shown.
				webview.loadDataWithBaseURL(null,
						"<html><head> <link href='file:///android_asset/style.css'" +
						" type='text/css' rel='stylesheet' /> " +
						"</head><body><div id=\"main_content\">"
						+ content + "</div></body></html>", "text/html", "UTF-8", null);
			}
		};
		final DownloadWebpageTask internet_access=new DownloadWebpageTask();
		internet_access.setHandle(handler);
		Thread storyThread = new Thread() {

			@Override
			public void run() {
				try {
					String stringUrl = "http://android.ocoder.example/lamme/android.php";
					ArrayList<String[]> params=new ArrayList<String[]>();
					String[] storyIdParam={"truyenid",id};
					params.add(storyIdParam);
					String[] typeParam={"type","gettruyen"};
					params.add(typeParam);
					String android_id = Settings.Secure.getString(getContentResolver(),
		                    Settings.Secure.ANDROID_ID);
					String[] device={"device",android_id};
					params.add(device);
					internet_access.setParams(params);		
					// Connectivity is checked again on the worker thread; offline, only the dialog
					// is dismissed and the handler never runs.
					if (internet_access.isConnected(DetaiActivity.this)) {
						internet_access.execute(stringUrl);
					} else {
						dialog.dismiss();
					}
				} catch (Exception e) {
				}
			}
		};
		storyThread.start();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		datasource.close();
	}
	
	/**
	 * Downloads a fresh copy only when connected; offline it does nothing.
	 */
	public void syncData(View view) {
		if(internet_helper.isConnected(this))loadStoryInternet();
	}
	/**
	 * Likes the story once: after a like it only shows a toast, otherwise it sends type=vote with
	 * the story and device id and, on reply, stores the new count and marks the story liked.
	 */
	public void vote()
	{
		if(is_voted!=0)
		{
			helper.toast(getResources().getString(R.string.liked_str));
		}
		else
		{
			final DownloadWebpageTask internet_access=new DownloadWebpageTask();
			if(internet_access.isConnected(this))
			{
				final String android_id = Settings.Secure.getString(getContentResolver(),
	                    Settings.Secure.ANDROID_ID);
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try 
						{
							String bundleResult = msg.getData().getString("RESPONSE").trim();
							JSONObject json_data = new JSONObject(bundleResult);
							vote =json_data.getInt("vote");
							is_voted = 1;
							show_update_vote();
							// The count includes this like, so a reply of 5 shows the like_str
							// text with 4 other people, while 1 shows the first-like text.
							if(vote==1){helper.toast(getResources().getString(R.string.first_like_str));}
							else		{helper.toast(String.format(getResources().getString(R.string.like_str),Integer.toString( vote-1)));}
							if(is_in_db)
							{
							// Only a saved story gets its vote persisted; an unsaved one keeps it
							// in memory until saved.
							datasource.updateStoryVote(Long.parseLong(id),vote, 1);
							}					
						} catch (JSONException e) {
							e.printStackTrace();
						}
					
					}
				};
				internet_access.setHandle(handler);
				Thread voteThread = new Thread() {
					@Override
					public void run() {
						try {
							String stringUrl = "http://android.ocoder.example/lamme/android.php";
							ArrayList<String[]> params=new ArrayList<String[]>();
							String[] storyIdParam={"truyenid",id};
							params.add(storyIdParam);
							String[] device={"device",android_id};
							params.add(device);
							String[] typeParam={"type","vote"};
							params.add(typeParam);
							internet_access.setParams(params);		
							if (internet_access.isConnected(DetaiActivity.this)) {
								internet_access.execute(stringUrl);
							} else {
								dialog.dismiss();
							}
						} catch (Exception e) {
						}
					}
				};
				voteThread.start();
			}
			else
			{
				helper.toast("Hãy kết nối internet để vote truyện này!");
			}
		}
}
	/**
	 * Shows the interstitial as soon as it has loaded, which only happens when onCreate drew 2.
	 */
	private MyAdListener iniAdListener= new MyAdListener(){
		
			public void onAdLoaded() {
				interstitial.show();
				super.onAdLoaded();
			}
			};
	private void initScroll()
	{
		Runnable action_scroll = new Runnable() {
			public void run() {
			}
		};
		webview.postDelayed(action_scroll,100);
		
	}
	/**
	 * Rescales the scroll offset by the ratio of new to old content height, e.g. height 2000,
	 * old_height 1000 and scrollY 300 scroll to 600, then remembers 2000 for the next call.
	 */
	private void setPos()
	{
			Runnable action_scroll = new Runnable() {
			public void run() {
				height = webview.getContentHeight();
				float posi = ((float) height / old_height);
				posi = posi * webview.getScrollY();
				webview.scrollTo(0, (int) posi);
				old_height = height;
			}
		};
		webview.postDelayed(action_scroll,10);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.detail, menu);
		return true;
	}
	/**
	 * Handles share, refresh, the developer's other apps and rating; refresh downloads only when
	 * connected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String appPackageName = getPackageName();
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.share_face:
			shareFaceButton();
			return true;
		case R.id.refresh:
			if (internet_helper.isConnected(this)) {
				loadStoryInternet();
			}
			return true;
		case R.id.other_app:
			// The market: URI needs a store app; without one, ActivityNotFoundException falls back
			// to the web URL.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("market://developer?id=Example+Developer")));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/"
								+ "developer?id=Example+Developer")));
			}
			// This case breaks instead of returning, so it reaches return false below.
			break;
		case R.id.rate_app:
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + appPackageName)));
			} catch (ActivityNotFoundException anfe) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ appPackageName)));
			}

			return true;
		}

		return false;
	}
	public void shareFaceButton(View view)
	{
		shareFaceButton();
	}
	/**
	 * Sends the article as plain text through any app that accepts ACTION_SEND.
	 */
	private void shareFaceButton() {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_TEXT,shareContent(content));
		share.setType("text/plain");
		startActivity(share);
	}
	private	String shareContent(String content)
	{
		// Html.fromHtml strips the markup and turns each <br> into a line break, so the title, a
		// separator line and the body text come out as plain lines before the appended app name
		// and store link.
		return Html.fromHtml(title+"<br>____o0o____<br>"+content).toString()
				+"\nBài viết được share từ ứng dụng: Chăm Sóc Sức Khỏe Mẹ Và Bé "
				+"\n https://play.google.com/store/apps/details?id=com.example.lamme";
	}
	public void shareFace() {
	}
	/**
	 * The datasource is closed only after super.finish() has run.
	 */
	@Override
	public void finish() {
		super.finish();
		datasource.close();
	}
	/**
	 * Ads are wanted only while isInternetConnected reports a connection.
	 */
	@Override
	public boolean isShowAd() {
		return isInternetConnected();
	}
}
