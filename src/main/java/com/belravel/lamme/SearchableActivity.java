package com.belravel.lamme;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.helper.LessonDataSource;
import com.belravel.helper.VocsListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SearchableActivity extends FragmentActivity implements
		LoaderCallbacks<Cursor> {
	// Our ListView
	ListView mLVCountries;
	// This is the Adapter being used to display the list's data
	VocsListAdapter mCursorAdapter;

	TextView tvSearching;
	ArrayList<Story> vocs = null;

	LessonDataSource model = null;
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchable);

		model = new LessonDataSource(this);
		model.createDatabase();
		model.open();

		mLVCountries = (ListView) findViewById(R.id.lv_words);

		tvSearching = (TextView) findViewById(R.id.searching);
		mLVCountries.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent countryIntent = new Intent(getApplicationContext(),
						DetaiActivity.class);
				Uri data = Uri.withAppendedPath(SearchProvider.CONTENT_URI,
						String.valueOf(vocs.get(position).getId()));
				countryIntent.setData(data);
				startActivity(countryIntent);
			}
		});

		Intent intent = getIntent();
		// A VIEW intent already carries an item URI, so it is forwarded to DetaiActivity and this
		// activity finishes without running a search.
		if (intent.getAction().equals(Intent.ACTION_VIEW)) {
			Intent countryIntent = new Intent(this, DetaiActivity.class);
			countryIntent.setData(intent.getData());
			startActivity(countryIntent);
			finish();
		} else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
			query = intent.getStringExtra(SearchManager.QUERY);
			doSearch(query);
		}
	}

	private void doSearch(String query) {
		Bundle data = new Bundle();
		data.putString("query", query);
		// initLoader with id 1 reuses an existing loader of that id, so its earlier results are
		// delivered again instead of a new query starting.
		getSupportLoaderManager().initLoader(1, data, this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Handle presses on the action bar items
		switch (item.getItemId()) {
		case R.id.search:
			// The search item is consumed here with no further action.
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	// Creates a new loader after the initLoader () call
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		String[] projection = null;
		String selection = null;
		Uri uri = SearchProvider.CONTENT_URI;
		// The query is passed only as a selection argument; projection, selection and sort are
		// null, so matching is left to SearchProvider.
		String[] selectionArgs = { args.getString("query") };
		String sortOrder = null;
		return new CursorLoader(getBaseContext(), uri, projection, selection,
				selectionArgs, sortOrder);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// On an empty cursor isAfterLast is already true, so the loop adds nothing and the
		// not-found text shows.
		c.moveToFirst();
		vocs = new ArrayList<Story>();
		Story v = null;
		while (!c.isAfterLast()) {
			v = model.cursorToStory(c);
			vocs.add(v);
			c.moveToNext();
		}
		// sort the array alphabetically by title.
		Collections.sort(vocs, new Comparator<Story>() {
			public int compare(Story s1, Story s2) {
				// Case is ignored, e.g. "apple" sorts before "Banana".
				return s1.getTitle().compareToIgnoreCase(s2.getTitle());
			}
		});
		// Instanciation of the adapter and displays the liste
		mCursorAdapter = new VocsListAdapter(this, vocs);
		Log.v("resume", "do search" + query);
		mLVCountries.setAdapter(mCursorAdapter);

		if (vocs.size() == 0) {
			tvSearching.setVisibility(View.VISIBLE);
			tvSearching
					.setText("Can not found the vocabulary you requested. :(");

		} else
			tvSearching.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}

	@Override
	protected void onDestroy() {
		model.close();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (query != null)
			setTitle("Search: " + query);
		super.onResume();
		// mCursorAdapter is set only after a load finishes, so this re-query runs on later
		// resumes, not the first one.
		if (mCursorAdapter != null) {
			String[] selectionArgs = { query };
			Cursor c = model.getWords(selectionArgs);
			c.moveToFirst();
			vocs = new ArrayList<Story>();
			Story v = null;
			while (!c.isAfterLast()) {
				v = model.cursorToStory(c);
				vocs.add(v);
				c.moveToNext();
			}
			c.close();

			mCursorAdapter = new VocsListAdapter(this, vocs);
			mLVCountries.setAdapter(mCursorAdapter);
			if (vocs.size() == 0) {
				tvSearching.setVisibility(View.VISIBLE);
				tvSearching
						.setText("Can not found the vocabulary you requested. :(");

			} else
				tvSearching.setVisibility(View.GONE);
		}
	}
}
