/*
 * Lists the stories saved in the local database as rows inside a LinearLayout, using a sort order
 * stored under the preference "myStoryOrder", and shows a banner and an occasional interstitial
 * ad. onCreate reads the saved order, opens the data source and calls initStoriesFromDB, which
 * adds one row per story through addRowType, or adds a single row that closes the activity when
 * there are none. Tapping a story row opens DetaiActivity with the row's id and title. The title
 * sort menu items remove the current rows, query again in the new order and save that order. The
 * data source opened in onCreate is closed in onDestroy.
 */
package com.belravel.lamme;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.belravel.helper.BaseActivity;
import com.belravel.helper.ImageLoader;
import com.belravel.helper.LessonDataSource;
import com.belravel.helper.BelravelHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

@SuppressLint("HandlerLeak")
public class MyStoriesActivity extends BaseActivity {
	private LinearLayout adLayout;
	private AdView adView;

	BelravelHelper helper;

	protected ProgressDialog dialog;

	private Handler handler;
	private InterstitialAd interstitial;
	private ModelAdapter adapter;
	private TextView textView;
	private ArrayList<Story> lessons;
	/**
	 * Number of rows last built by initStoriesFromDB; the sort handlers remove this many rows from
	 * the top of the list before rebuilding.
	 */
	private int limit = 0;
	private String id = null;
	/**
	 * ORDER BY fragment passed to getAllStories, such as " title ASC"; it starts as whatever the
	 * preference holds.
	 */
	private String order = null;

	private ArrayList<Story> Stories = new ArrayList<Story>();
	LessonDataSource datasource;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getSystemService(ACTIVITY_SERVICE);

		helper = new BelravelHelper(this);

		super.onCreate(savedInstanceState);

		setTitle(R.string.downloaded_stories);
		// Read before initStoriesFromDB runs, so the first listing already uses the saved order.
		order = super.getStringPreference("myStoryOrder");
		setContentView(R.layout.list_stories);

		textView = (TextView) findViewById(R.id.fullscreen_content);
		adLayout = (LinearLayout) findViewById(R.id.adView);

		Intent intent = getIntent();
		id = intent.getStringExtra("id");

		textView.setText(id);

		lessons = new ArrayList<Story>();
		// createDatabase and open must run before the first query; any exception is only shown as
		// a toast, and the ad setup below still runs.
		try {
			this.datasource = new LessonDataSource(this);
			this.datasource.createDatabase();
			datasource.open();
			initStoriesFromDB();
		} catch (Exception e) {
			helper.toast(e.toString());
		}

		adView = new AdView(this);

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000001");

		// This listener shows the interstitial as soon as it loads; loading is started only from
		// onResume.
		interstitial.setAdListener(iniAdListener);
		adView.setAdListener(adln);
		if (isShowAd()) {

			adLayout.setVisibility(View.VISIBLE);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");

			adLayout.addView(adView);
			adView.loadAd(adRequest);

		} else {
			adLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Rows are inserted at index i, so they appear at the top of the layout in query order.
	 * Returns true only when at least one story was found.
	 */
	private boolean initStoriesFromDB() {
		boolean isData = false;
		Stories = this.datasource.getAllStories(this.order);
		limit = Stories.size();

		if (Stories.size() == 0) {
			// With no stories, a single placeholder row is added at position 0; tapping it
			// finishes the activity.
			this.addRowSelectMoreStories("T\u1ea3i b\u00e0i m\u1edbi", 0);
		} else {
			int i = 0;
			for (Story data : Stories) {
				this.addRowType(
						data.getTitle(),
						i,
						Long.toString(data.getId()),
						data.getIntroImg(),
						data
				);
				i++;
			}
			isData = true;
		}
		return isData;
	}

	private void addRowSelectMoreStories(String title, int id) {
		LinearLayout list_stories = (LinearLayout) findViewById(R.id.list_stories);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_story, list_stories, false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		textView.setText(title);
		

		ImageView imgView = (ImageView) rowView.findViewById(R.id.icon);
		imgView.setImageResource(R.drawable.ic_app);
		
		// The id parameter is used as the child index, not as a story id.
		list_stories.addView(rowView, id);
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * Fills one row_story view with the title, the story id in type_id, the intro image, the vote
	 * count and a liked icon, then inserts it at index.
	 */
	private void addRowType(String title, int index, String id, String intro_img_link, Story data) {
		int number_vote = data.getVote();
		int is_voted = data.getIs_voted();

		LinearLayout list_stories = (LinearLayout) findViewById(R.id.list_stories);
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.row_story, list_stories, false);
		TextView textView = (TextView) rowView.findViewById(R.id.label);
		textView.setText(title);
		TextView text_id = (TextView) rowView.findViewById(R.id.type_id);
		text_id.setText(id);
		if (!"".equals(intro_img_link)) {
			// The image URL is a fixed base plus intro_img_link, and the cache file uses the same
			// name inside getFileDir.
			final String imgurl = "http://stories.example/lamme/" + intro_img_link;
			if (intro_img_link != "") {
				ImageView image = (ImageView) rowView.findViewById(R.id.icon);

				// cached copy of the intro image
				File cacheFile = new File(getFileDir(this), intro_img_link);

				// File.length() is 0 for a missing file, so missing files and files of 0 or 1 byte
				// are deleted and then fail the exists check below.
				if (cacheFile.length() < 2) {
					cacheFile.delete();
				} else {
					BitmapFactory.Options options = new BitmapFactory.Options();

					// Decoding only the bounds reads the header; an outWidth or outHeight of -1 is
					// only logged and does not change which branch runs below.
					options.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(cacheFile.toString(), options);
					if (options.outWidth == -1 || options.outHeight == -1) {
						Log.v("cacheFile", "cacheFile error " + Long.toString(cacheFile.length()) + " " + cacheFile.toString());
					} else {
						Log.v("cacheFile",
								"cacheFile " + options.outMimeType + " " + Integer.toString(options.outWidth)
										+ Long.toString(cacheFile.length()) + " " + cacheFile.toString());
					}
				}
				// Only cached files of two or more bytes reach this branch and are decoded
				// directly; otherwise ImageLoader, given the cache file, displays the image from
				// imgurl.
				if (cacheFile.exists()) {

					image.setImageBitmap(BitmapFactory.decodeFile(cacheFile.toString()));

				} else {
					ImageLoader imgLoader = new ImageLoader(this, cacheFile);

					imgLoader.DisplayImage(imgurl, image);
				}
			}
		}
		TextView text_vote = (TextView) rowView.findViewById(R.id.vote_text);
		text_vote.setText(Integer.toString(number_vote));
		// Only the value 1 switches to the liked drawable; any other value keeps the layout's
		// icon.
		if (is_voted == 1) {
			ImageView imgView = (ImageView) rowView.findViewById(R.id.vote_icon);
			imgView.setImageResource(R.drawable.liked);
		}
		list_stories.addView(rowView, index);
		rowView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id and title are read back from the tapped row's own views and passed as the
				// "id" and "title" extras.
				String id = ((TextView) v.findViewById(R.id.type_id)).getText().toString();
				String title = ((TextView) v.findViewById(R.id.label)).getText().toString();
				Intent i = new Intent(v.getContext(), DetaiActivity.class);
				i.putExtra("id", id);
				i.putExtra("title", title);
				startActivity(i);

			};
		});
	}

	/** Called when returning to the activity */
	@Override
	protected void onResume() {
		super.onResume();

		Button but = (Button) findViewById(R.id.sync);

		but.setVisibility(View.GONE);
		if (isShowAd()) {
			adLayout.setVisibility(View.VISIBLE);
			adView.resume();
			// pick a number different from the previous one; load the interstitial on 2
			int min = 1;
			Random r = new Random();
			int rand = r.nextInt(4) + min;
			while (rand == old_rand) {
				rand = r.nextInt(4) + min;
			}
			old_rand = rand;
			Log.v("rand", "rand" + Integer.toString(rand));
			if (rand == 2) {

				interstitial.loadAd(adRequest);
			}
		} else {
			
			adLayout.setVisibility(View.GONE);
			adView.removeAllViews();
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_storyes, menu);
		return true;
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		if (Stories.size() == 0) {
			return super.onOptionsItemSelected(item);
		} else {
			int id = item.getItemId();

			LinearLayout list_stories = (LinearLayout) findViewById(R.id.list_stories);
			switch (id) {

			case R.id.sort_by_title_a_z:

				// Rebuilds the rows in ascending title order; when the query returns stories, it
				// saves the order and returns true here. With no results it falls through to the
				// save below.
				if (this.order != " title ASC") {
					list_stories.removeViewsInLayout(0, limit);
					this.order = " title ASC";
					Stories = this.datasource.getAllStories(this.order);
					if (Stories.size() != 0) {
						int i = 0;
						for (Story data : Stories) {
							this.addRowType(data.getTitle(), i, Long.toString(data.getId()), data.getIntroImg(), data);
							i++;
						}
						super.setStringPreference("myStoryOrder", this.order);
						return true;
					}
				}
				break;
			case R.id.sort_by_title_z_a:
				if (this.order != " title DESC") {
					list_stories.removeViewsInLayout(0, limit);
					this.order = " title DESC";
					// initStoriesFromDB also resets limit and adds the placeholder row when the
					// query is empty.
					initStoriesFromDB();
				}

				break;

			default:
				break;
			}
			// Runs for every item that reaches here, including the default case, which saves the
			// order unchanged.
			super.setStringPreference("myStoryOrder", this.order);
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		// Closes the data source opened in onCreate.
		datasource.close();
		super.onDestroy();
	}

	/**
	 * Shows the interstitial immediately on load, then calls the base listener's onAdLoaded.
	 */
	private MyAdListener iniAdListener = new MyAdListener() {
		@Override
		public void onAdLoaded() {
			interstitial.show();
			super.onAdLoaded();
		}
	};

}
