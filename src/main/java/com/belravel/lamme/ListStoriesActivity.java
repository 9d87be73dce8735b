/*
 * Shows a paged list of stories for one category, taken from the server when online and from the
 * local database when offline, with banner and occasional interstitial ads. performRequest builds
 * a main-thread Handler that parses the JSON reply and adds rows, then starts a thread that hands
 * query parameters to a DownloadWebpageTask. Paging state is shared through limit (offset of the
 * next page) and count (page size), which the handler, the menu and the reload path all read and
 * change. When offline, addRowType rebuilds rows from LessonDataSource using the stored sort
 * clause. The database is opened in onCreate and closed in finish.
 */
package com.belravel.lamme;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belravel.helper.BaseActivity;
import com.belravel.helper.ImageLoader;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler in performRequest is an inner class holding the activity, which is what
 * this lint suppression covers.
 */
@SuppressLint("HandlerLeak")
public class ListStoriesActivity extends BaseActivity  {
	protected ProgressDialog dialog;
	private InterstitialAd interstitial;
	
	private TextView textView;
	/**
	 * Either 0 or 1 after each toggle; it is sent to the server as "hide_read_story" and picks the
	 * menu title.
	 */
	private Long hide_read_story;
	BelravelHelper helper;
	/**
	 * Offset of the next page to request and also the insertion index for new rows; it is reset to
	 * 0 on refresh and set to the row count after an offline rebuild.
	 */
	private int limit = 0;
	/**
	 * Page size: 22 for the first request, 12 after any reply, and the number of rows already
	 * shown when a sort or filter forces a full reload.
	 */
	private int count = 22;
	DownloadWebpageTask internet_helper;
	private LinearLayout adLayout;
	private AdView adView;
	private String order = null;
	private String id = null;
	private String type_id = null;
	private Button load_more;
	private ArrayList<Story> lessons;
	/**
	 * Shows the interstitial as soon as it finishes loading, so a load started in onResume turns
	 * straight into a displayed ad.
	 */
	private MyAdListener iniAdListener = new MyAdListener() {
		@Override
		public void onAdLoaded() {
			interstitial.show();
			super.onAdLoaded();
		}
	};
	private Handler handler;
	/**
	 * Scroll offset saved in onPause and applied once after the next reply, then set back to 0.
	 */
	private int scroll = 0;
	private ArrayList<Story> Stories = new ArrayList<Story>();

	/**
	 * SQL ORDER BY fragment used for database reads; the leading space lets it be appended to a
	 * query.
	 */
	private String order_string = " vote DESC";
	
	LessonDataSource datasource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getSystemService(Context.ACTIVITY_SERVICE);
		// The helper is created before super.onCreate so it exists for anything the base class
		// does during its own setup.
		helper = new BelravelHelper(this);
		super.onCreate(savedInstanceState);
		hide_read_story = super.getCPreference("hide_read_story");
		internet_helper = new DownloadWebpageTask();
		setContentView(R.layout.list_stories);
		textView = (TextView) findViewById(R.id.fullscreen_content);
		adLayout = (LinearLayout) findViewById(R.id.adView);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// type_id and id hold the same extra, and Integer.parseInt below needs it to be numeric,
		// since that parse sits outside the try block.
		type_id = id;
		String title = intent.getStringExtra("title");
		// Restores the last online sort choice; order stays null when nothing was stored, and then
		// no "order" parameter is sent.
		order_string = super.getStringPreference("inOrderString", " vote DESC");
		order = super.getStringPreference("inOrder");
		setTitle(title);
		load_more = (Button) findViewById(R.id.sync);

		lessons = new ArrayList<Story>();
			
		// Opening the database must come before performRequest, because both the offline path and
		// the reply handler write or read through datasource.
		try {
			datasource = new LessonDataSource(this);
			datasource.createDatabase();
			datasource.open(); 
			performRequest(false);
		} catch (Exception e) {
			helper.toast(e.toString());
		}
		

		// Category 11 gets a special background from the helper, applied to the load-more button
		// here and to each row in the handler.
		if (Integer.parseInt(type_id) == 11) {
			final int sdk = android.os.Build.VERSION.SDK_INT;
			Drawable dr = helper.getBgResource(Integer.parseInt(id));
			// View.setBackground exists from API 16 (JELLY_BEAN) on, so older devices use the
			// deprecated setBackgroundDrawable.
			if (sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				load_more.setBackgroundDrawable(dr);
			} else {
				load_more.setBackground(dr);
			}
		}

		// Create ad.
		adView = new AdView(this);
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitial.setAdListener(iniAdListener);
		// This listener is replaced by the anonymous one set after loadAd, because a view keeps
		// only the last listener given to it.
		adView.setAdListener(adln);
		adLayout.setVisibility(View.VISIBLE);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
		adLayout.addView(adView);
		adView.loadAd(adRequest);
		adView.setAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read because the option may have been toggled elsewhere since onCreate.
		hide_read_story = super.getCPreference("hide_read_story");
		if (!internet_helper.isConnected(this)) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.list_stories);
			layout.removeAllViews();
			// Offline, the list is rebuilt from stored rows and limit becomes their number, so
			// paging continues after them if a connection returns.
			Stories = datasource.getAllStoriesType(type_id, order_string);
			Log.v("stories", Integer.toString(limit));
			limit = Stories.size();
			if (Stories.size() != 0) {
				int i = 0;
				for (Story data : Stories) {
					addRowType(data.getTitle(), i, Long.toString(data.getId()), data.getIntroImg(), data);
					i += 1;
				}
			}
		}

		if(isShowAd()) {
			adLayout.setVisibility(View.VISIBLE);
			adView.resume();
			int min = 1;
			int max = 3;
			Random r = new Random();
			// nextInt(3) + 1 gives 1, 2 or 3, and the loop redraws until the value differs from
			// old_rand; for example a previous 2 forces 1 or 3, so two resumes in a row never both
			// load the interstitial.
			int rand = r.nextInt(max - min + 1) + min;
			while(rand == old_rand) {
				rand =  r.nextInt(max - min + 1) + min;
			}
			old_rand = rand;
			Log.v("rand", "rand" + Integer.toString(rand));
			if(rand == 2) {
				interstitial.loadAd(adRequest);
			}
		} else {
			 adLayout.setVisibility(View.GONE);
			 adView.removeAllViews();
		 }
		}

	/**
	 * is_refresh true means a full reload from offset 0 that replaces the rows on screen; false
	 * appends the next page after limit.
	 */
	private void performRequest(Boolean is_refresh) {
		 	textView.setText("");
		 	load_more.setText("Đang tải...");
		 	load_more.setClickable(false);
		 	if(is_refresh) {
		 		limit = 0;
		 	}
		 	// Created on the main thread, so handleMessage runs there and can touch views; the
		 	// download task is given it and replies with a message whose data holds the body under
		 	// "RESPONSE".
		 	handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {

					 	load_more.setText(R.string.load_more);
					 	load_more.setClickable(true);
						
						String bundleResult = msg.getData().getString("RESPONSE");
						textView.setText("");
						try {
							// Expected shape is an object with a "stories" array and a
							// "max_stories" total; a missing key or malformed body falls into the
							// JSONException branch and shows the cannot-connect toast.
							JSONObject result = new JSONObject(bundleResult);
				            final JSONArray stories = result.getJSONArray("stories");
				            int max = result.getInt("max_stories");
				            final int num_stories = stories.length();

				            final LinearLayout layout = (LinearLayout) findViewById(R.id.list_stories);
				            // Removes the first count rows, which after a sort or filter equals
				            // the rows shown before; for example 34 shown rows with count 34 are
				            // cleared and the 34 new rows fill indexes 0 to 33. Nothing is removed
				            // when the reply is empty.
				            if (is_refresh && num_stories > 0)
				            	{
				            	layout.removeViewsInLayout(0, count);
				            }
			    			for (int i = 0; i < num_stories; ++i) {

				                JSONObject json_data = stories.getJSONObject(i);
				                Story data = new Story();
				                data.setId(json_data.getLong("id"));
				                String title = json_data.getString("title");
				                String number_vote = json_data.getString("vote");
				                int is_voted = json_data.getInt("is_voted");
				                String content = json_data.getString("content");
				                String search = json_data.getString("search");

				                data.setTitle(title);
				                data.setIntroImg(json_data.getString("intro_img"));
			                	lessons.add(data);

			        			
			        			String row_id = json_data.getString("id");
			        			
								LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				    			View rowView = inflater.inflate(R.layout.row_story, layout, false);

				    			TextView viewid= (TextView)rowView.findViewById(R.id.type_id);
				    			viewid.setText(row_id);
				    			TextView v = (TextView)rowView.findViewById(R.id.label);
				    			v.setText(title);

			    	            String intro_img_link = json_data.getString("intro_img");
			    	           // Only the server's relative path is kept in the row and database;
			    	           // the full URL is rebuilt from this base when a download is needed.
			    	           String myimage = "http://stories.example/lamme/" + json_data.getString("intro_img"); 
			    	            if (!"".equals(intro_img_link)) {
			    	            	
			    	            	ImageView intro_img = (ImageView) rowView.findViewById(R.id.icon);
			    					// The cache file is named after the last path segment, so
			    					// "covers/a.jpg" is stored as "a.jpg" in the file directory.
			    					String[] strarr = intro_img_link.split("/");
					    			File cacheFile = new File(getFileDir(ListStoriesActivity.this), strarr[strarr.length-1]);
			    					// A missing file has length 0, so both absent and near-empty
			    					// files land here; deleting them makes exists() false below
			    					// and sends the row to ImageLoader for a fresh download.
			    					if(cacheFile.length() <  2) {
					    				cacheFile.delete();
					    			} else {

					    			    BitmapFactory.Options options = new BitmapFactory.Options();
					    			    // Bounds-only decoding reads just the header, so this
					    			    // check costs no bitmap memory and only feeds the log.
					    			    options.inJustDecodeBounds = true;
					    			    BitmapFactory.decodeFile(cacheFile.toString(), options);

					    			    if (options.outWidth != -1 && options.outHeight != -1) {
					    			    	

							    		    Log.v("cacheFile", "cacheFile "+options.outMimeType+" "+options.outWidth+cacheFile.length()+" "+cacheFile.toString());
					    			        // File can be decoded.
					    			    } else {

							    		    Log.v("cacheFile", "cacheFile error "+cacheFile.length()+" "+cacheFile.toString());
					    			        // File can't be decoded or doesn't exists.
					    			    }
					    			}
			    			    
			    			    	// Local copy present: decode it directly on the main thread;
			    			    	// otherwise ImageLoader fetches the URL into the view and is
			    			    	// given cacheFile as its target.
			    			    	if(cacheFile.exists()) {	    			    		
					    			    intro_img.setImageBitmap(BitmapFactory.decodeFile(cacheFile.toString()));
					    			} else {
					    				myimage = "http://stories.example/lamme/" + intro_img_link;
							    		ImageLoader imageLoader = new ImageLoader(ListStoriesActivity.this, cacheFile);
								        imageLoader.DisplayImage(myimage, intro_img);
					    			}
			    	            }
					    	    Log.v("", "get data complete");

			    	            TextView vote = (TextView) rowView.findViewById(R.id.vote_text);
			    				vote.setText(number_vote);
			    				// 1 marks a story the device has already voted for and swaps in
			    				// the liked icon.
			    				if(is_voted == 1) {
			    					ImageView vote_img = (ImageView) rowView.findViewById(R.id.vote_icon);
			    					vote_img.setImageResource(R.drawable.liked);			    					
			    				}

					    			
					    			if (Integer.parseInt(type_id) == 11) {
					    				final int sdk = android.os.Build.VERSION.SDK_INT;
					    				Drawable dr = helper.getBgResource(Integer.parseInt(type_id));
					    				if(sdk < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					    					rowView.setBackgroundDrawable(dr);
					    				}else{
					    					rowView.setBackground(dr);
					    				}
					    			}

					    			if(Integer.parseInt(type_id) != 0) {
							// Rows are cached locally only when the type is non-zero. The stored
							// image value is the server's path, and "vote" must parse as an integer.
							datasource.updateStory(Long.parseLong(row_id, 10), title, intro_img_link, content, Integer.parseInt(number_vote), is_voted, search);
			    	            datasource.updateStoryType(type_id, row_id);
					    			}
			    			
			    			// Rows go after the limit rows already present, so limit + i keeps the
			    			// page in server order.
			    			layout.addView(rowView, limit + i);
	
			    	        rowView.setOnClickListener(new View.OnClickListener() {
			    	        	public void onClick(View view) {
			    	        		// The id and title are read back from the row's own text
			    	        		// views, so each listener needs no captured loop variables.
			    	        		String id = ((TextView) view.findViewById(R.id.type_id)).getText().toString();
			    	        		String title = ((TextView) view.findViewById(R.id.label)).getText().toString();
		
			    	        		Intent intent = new Intent(view.getContext(), DetaiActivity.class);
			    	        		intent.putExtra("id", id);
			    	        		intent.putExtra("type_id", type_id);
			    	        		intent.putExtra("title", title);
		
			    					startActivity(intent);
			    	        	}
			    	        });
			                }
			    			if(scroll != 0) {

							    final ScrollView scroll_layout = (ScrollView)findViewById(R.id.scroll);
							        // Posting defers the scroll until the new rows are laid out;
							        // scrolling now would clamp to the old, shorter content
							        // height.
							        scroll_layout.post(new Runnable() {
							            public void run() {
							                scroll_layout.scrollTo(0, scroll);
							                scroll = 0;
							            }
							        });
							}
			    			// Example: first load limit 0 returns 22 rows, giving limit 22, and
			    			// the next request asks for 12 from offset 22; load-more stays visible
			    			// while max_stories is above limit.
			    			limit += num_stories;
			    			count = 12;
			    			if (max > limit) {
			    				load_more.setVisibility(View.VISIBLE);
			    			} else {
			    				load_more.setVisibility(View.GONE);
			    			}
				            
				        } catch (JSONException e) {	        	
				        	helper.toast(R.string.cannot_connect_server);
				            e.printStackTrace();
				        }	    			
				}
			};

	        DownloadWebpageTask internet_access = new DownloadWebpageTask();
	                if (!internet_access.isConnected(this)) {
	                	// Offline reads use a separate stored sort; a value with no space is
	                	// treated as not a usable ORDER BY fragment and replaced with a title
	                	// sort.
	                	order_string = super.getStringPreference("inOrderString_off", " vote DESC");
	                	if(order_string.indexOf(" ") < 0) {
	                		order_string = " title DESC ";
	                	}
	                	order = super.getStringPreference("inOrder_off");
	                	
	                	// Offline rows are read by id here but by type_id elsewhere; both hold the
	                	// same extra.
	                	Stories = datasource.getAllStoriesType(id, order_string);
	        			if (Stories.size() != 0) {
	        				limit = Stories.size();
	        				int i = 0;
	        				for (Story data : Stories) {
	        					addRowType(data.getTitle(), i, Long.toString(data.getId()), data.getIntroImg(), data);
	        					i++;
	        				}
	        			}
	        				textView.setText(R.string.please_connect_internet);
			        		load_more.setVisibility(View.GONE);
	                	} else {
			        		load_more.setVisibility(View.VISIBLE);
	                	}
	        // The handler must be attached before the thread starts, since the task posts its
	        // reply to it.
	        internet_access.setHandle(handler);
	        
	        // Parameters are gathered off the main thread, including ANDROID_ID read through the
	        // content resolver.
	        Thread myThread = new Thread() {
	            @Override
	            public void run()  {
	                try {
	                    String stringUrl = "http://stories.example/lamme/android.php";
	                    ArrayList<String[]> params = new ArrayList<String[]>();
	                    // Each entry is a name/value pair; limit and count are read when the
	                    // thread runs, after any refresh reset above.
	                    String[] typeIdParam = {"theloai_id", id};
	                    params.add(typeIdParam);
	                    String[] typeParam = {"type", "listtruyen"};
	                    params.add(typeParam);
	                    String[] limitParam = {"limit", Integer.toString(limit)};
	                    params.add(limitParam);
	                    String[] countParam = {"count", Integer.toString(count)};
	                    params.add(countParam);
	                    String[] hideReadParam = {"hide_read_story", Long.toString(hide_read_story)};
	                    params.add(hideReadParam);
	        			Log.v("thread", Integer.toString(count));
	        			Log.v("thread", Integer.toString(limit));
	        	        if(order != null) {
		        			Log.v("order", order);
	        	        	String[] orderParam = {"order", order};
	        	        	params.add(orderParam);
	        	        }
        	        	String android_id = Settings.Secure.getString(getContentResolver(),
        	                    Settings.Secure.ANDROID_ID); 
        	        	String[] device = {"device", android_id};
        	        	params.add(device);
	                    
	            		internet_access.setParams(params);
	                    // Download content
	    		        if (internet_access.isConnected(ListStoriesActivity.this)) {
	    		            internet_access.execute(stringUrl);
	    		        } else {
	    		        	if (dialog != null) {
	    		        		dialog.dismiss();
	    		        	}
	    		        	runOnUiThread(new Runnable() {
	    		        		public void run() {
	    		        			helper.toast("Không kết nối được server vào lúc này, vui lòng kiểm tra lại mạng.");
	    		        		}
	    		        	});
	    		        }
	                } catch (Exception e) {
	                	
	                }
	            }
	        };
	        
	        myThread.start();
	}
	

	/**
	 * Builds one row from a stored Story at index i, with the same image caching rules as the
	 * network path; unlike that path it reads vote and is_voted from the Story and its click
	 * intent carries no type_id.
	 */
	private void addRowType(String title, int i, String id, String intro_img_link, Story data) {
        int number_vote = data.getVote();
        int is_voted = data.getIs_voted();
        final LinearLayout layout = (LinearLayout) findViewById(R.id.list_stories);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.row_story, layout, false);

		TextView v = (TextView)rowView.findViewById(R.id.label);
		v.setText(title);

		TextView viewid= (TextView)rowView.findViewById(R.id.type_id);
		viewid.setText(id);

        if (!"".equals(intro_img_link)) {
			String[] strarr = intro_img_link.split("/");
           String myimage = "http://stories.example/lamme/" + intro_img_link; 
            if (!"".equals(intro_img_link)) {
            	
            	ImageView intro_img = (ImageView) rowView.findViewById(R.id.icon);
    			File cacheFile = new File(getFileDir(ListStoriesActivity.this), strarr[strarr.length-1]);
    			// As in the handler, files under 2 bytes, including missing ones, are deleted so
    			// the image is fetched again.
    			if(cacheFile.length() <  2) {
    				cacheFile.delete();
    			} else {

    			    BitmapFactory.Options options = new BitmapFactory.Options();
    			    options.inJustDecodeBounds = true;
    			    BitmapFactory.decodeFile(cacheFile.toString(), options);

    			    if (options.outWidth != -1 && options.outHeight != -1) {
    			    	

		    		    Log.v("cacheFile", "cacheFile "+options.outMimeType+" "+options.outWidth+cacheFile.length()+" "+cacheFile.toString());
    			        // File can be decoded.
    			    } else {

		    		    Log.v("cacheFile", "cacheFile error "+cacheFile.length()+" "+cacheFile.toString());
    			        // File can't be decoded or doesn't exists.
    			    }
    			}
    	    
    	    	if(cacheFile.exists()) {	    			    		
    	    	    intro_img.setImageBitmap(BitmapFactory.decodeFile(cacheFile.toString()));
    			} else {
    				myimage = "http://stories.example/lamme/" + intro_img_link;
		    		ImageLoader imageLoader = new ImageLoader(this, cacheFile);
			        imageLoader.DisplayImage(myimage, intro_img);
    			}
            }
        }

        TextView vote = (TextView) rowView.findViewById(R.id.vote_text);
		vote.setText(Integer.toString(number_vote));
		if(is_voted == 1) {
			ImageView vote_img = (ImageView) rowView.findViewById(R.id.vote_icon);
			vote_img.setImageResource(R.drawable.liked);			    					
		}
		
		// Callers pass consecutive indexes from 0 after clearing the layout, so rows appear in
		// database order.
		layout.addView(rowView, i);

        rowView.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View view) {
        		String id = ((TextView) view.findViewById(R.id.type_id)).getText().toString();
        		String title = ((TextView) view.findViewById(R.id.label)).getText().toString();

        		Intent intent = new Intent(view.getContext(), DetaiActivity.class);
        		intent.putExtra("id", id);
        		intent.putExtra("title", title);

				startActivity(intent);
        	}
        });
	}

	/**
	 * Bound to the load-more button, so each click appends the next page from the current limit.
	 */
	public void myClickHandler(View view) throws JSONException,
			ClientProtocolException, IOException {
		performRequest(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Get the menu item you want to change
		
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.main, menu);

	    MenuItem hideReadItem = menu.findItem(R.id.hide_read_story);
	    MenuItem dateAZItem = menu.findItem(R.id.sort_by_date_a_z);
	    MenuItem dateZAItem = menu.findItem(R.id.sort_by_date_z_a);

        // Offline, the read-story filter and date sorts are hidden, as they only change the server
        // request.
        if(!internet_helper.isConnected(ListStoriesActivity.this)) {
        	hideReadItem.setVisible(false);
        	dateAZItem.setVisible(false);
        	dateZAItem.setVisible(false);
        } else {
        	hideReadItem.setVisible(true);
        	dateAZItem.setVisible(true);
        	dateZAItem.setVisible(true);
        	updateMenuTitles(hideReadItem);
        }
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean item_selected = false;
	
		switch (item.getItemId()) {
		case R.id.sort_by_vote_z_a:
			// Unlike the other cases, count is set here even when the sort is already the current
			// one.
			count = limit;
			if(order != "vote_z_a") {
				order = "vote_z_a";
				item_selected = true;
				order_string = " vote DESC";
			}
            break;

		case R.id.sort_by_date_z_a:
			// The date-descending choice sends an empty order and sorts stored rows by title
			// descending.
			if(order != "") {
				count = limit;
				order = "";
				item_selected = true;
				order_string = " title DESC";	
			}
            break;

		case R.id.sort_by_title_a_z:
			if(order != "title_a_z") {
				count = limit;
				order = "title_a_z";
                item_selected = true;
				order_string = " title ASC";
			}
			
            break;
		case R.id.sort_by_title_z_a:
			if(order != "title_z_a") {
				count = limit;
				order = "title_z_a";
                item_selected = true;
				order_string = " title DESC";
			}
			
            break;

		case R.id.sort_by_date_a_z:
			if(order != "date_a_z") {
				count = limit;
				order = "date_a_z";
                item_selected = true;
				order_string = " title DESC";				
			}

            break;
		case R.id.sort_by_vote_a_z:
			if(order != "vote_a_z") {
				count = limit;
				order = "vote_a_z";
                item_selected = true;
				order_string = " vote ASC";
			}

            break;
		case R.id.hide_read_story:
			// (x + 1) % 2 flips 0 to 1 and 1 to 0, so the filter toggles on each selection.
			hide_read_story = (hide_read_story + 1) % 2;
			updateMenuTitles(item);
			super.setPreference("hide_read_story", hide_read_story);	
			// A full reload asks for as many rows as are currently shown, keeping the list the
			// same length.
			count = limit;
            item_selected = true;
			break;
		default:
			break;
		}
		if (item_selected)
		{
			// Online choices are saved under the keys read in onCreate; offline choices only
			// update the key read by the offline path, and the list is rebuilt from the database
			// at once.
			if (internet_helper.isConnected(this)) {
	        	performRequest(true);
	        	super.setStringPreference("inOrderString", order_string);	
	        	super.setStringPreference("inOrder", order);
	        } else {
	        	LinearLayout layout = (LinearLayout) findViewById(R.id.list_stories);
				layout.removeAllViews();
				Stories = datasource.getAllStoriesType(type_id, order_string);
				Log.v("stories", Integer.toString(limit));
				limit = Stories.size();
				if (Stories.size() != 0) {
					int i = 0;
					for (Story data : Stories) {
						addRowType(data.getTitle(), i, Long.toString(data.getId()), data.getIntroImg(), data);
						i += 1;
					}
				}
	        	super.setStringPreference("inOrderString_off", order_string);	
	        }
		}
		return super.onOptionsItemSelected(item);
	}


private void updateMenuTitles(MenuItem hideReadItem) {
	Log.v("hide read", Long.toString(hide_read_story));
		// 1 means read stories are hidden, so the item offers to show them again.
		if(hide_read_story == 1) {
			hideReadItem.setTitle(R.string.show_read_story);
		} else {
		   	hideReadItem.setTitle(R.string.hide_read_story);
		}
}

	@Override
	protected void onPause() {
		super.onPause();
		
	    final ScrollView scroll_layout = (ScrollView)findViewById(R.id.scroll);
	    // Saved here and applied by the handler after the next reply, so returning to the screen
	    // keeps the reader's place.
	    scroll = scroll_layout.getScrollY();
		Log.v("scroll", Integer.toString(scroll));
	}
	
	@Override
	public void finish() {
		super.finish();
	    // Closed after super.finish, matching the open done in onCreate; later database reads need
	    // a new open.
	    datasource.close();
	}
}
