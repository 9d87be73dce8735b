/*
 * Shows vocabulary search results as a list. A search intent starts a CursorLoader on
 * SearchProvider with the query, and onLoadFinished turns the rows into Story objects through
 * LessonDataSource, sorts them by title and binds them. A view intent is passed straight on to
 * DetaiActivity. Tapping a row opens DetaiActivity with a URI ending in that story's id. Once an
 * adapter exists, onResume re-reads the words straight from the database, and the database opened
 * in onCreate is closed in onDestroy.
 */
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
	ListView mLVStories;
	// This is the Adapter being used to display the list's data
	VocsListAdapter mCursorAdapter;

	TextView tvSearching;
	/**
	 * Rows of the adapter match this list by position, and the click handler indexes into it, so
	 * both are replaced together.
	 */
	ArrayList<Story> stories = null;

	LessonDataSource model = null;
	private String query;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchable);

		// The database is created and opened before any cursorToStory or getWords call uses it.
		model = new LessonDataSource(this);
		model.createDatabase();
		model.open();

		mLVStories = (ListView) findViewById(R.id.lv_words);

		tvSearching = (TextView) findViewById(R.id.searching);
		mLVStories.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent storyIntent = new Intent(getApplicationContext(),
						DetaiActivity.class);
				// For a story with id 42 this gives CONTENT_URI followed by "/42".
				Uri data = Uri.withAppendedPath(SearchProvider.CONTENT_URI,
						String.valueOf(stories.get(position).getId()));
				storyIntent.setData(data);
				startActivity(storyIntent);
			}
		});

		Intent intent = getIntent();
		// A view intent already carries a URI for one story, so it is handed on and this activity
		// finishes without showing a list.
		if (intent.getAction().equals(Intent.ACTION_VIEW)) {
			Intent storyIntent = new Intent(this, DetaiActivity.class);
			storyIntent.setData(intent.getData());
			startActivity(storyIntent);
			finish();
		} else if (intent.getAction().equals(Intent.ACTION_SEARCH)) {
			query = intent.getStringExtra(SearchManager.QUERY);
			doSearch(query);
		}
	}

	private void doSearch(String query) {
		Bundle data = new Bundle();
		data.putString("query", query);
		// The query reaches onCreateLoader inside this Bundle under the key "query".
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
		// Selection is null, so the query goes to the provider only as the single selection
		// argument.
		String[] selectionArgs = { args.getString("query") };
		String sortOrder = null;
		return new CursorLoader(getBaseContext(), uri, projection, selection,
				selectionArgs, sortOrder);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
		// On an empty cursor this leaves it after the last row, so the loop adds nothing and the
		// not-found message is shown.
		c.moveToFirst();
		stories = new ArrayList<Story>();
		Story v = null;
		while (!c.isAfterLast()) {
			v = model.cursorToStory(c);
			stories.add(v);
			c.moveToNext();
		}
		// sort the array alphabetically by title.
		Collections.sort(stories, new Comparator<Story>() {
			public int compare(Story s1, Story s2) {
				// Case is ignored, so "apple" sorts before "Banana".
				return s1.getTitle().compareToIgnoreCase(s2.getTitle());
			}
		});
		// Instanciation of the adapter and displays the liste
		mCursorAdapter = new VocsListAdapter(this, stories);
		Log.v("resume", "do search" + query);
		mLVStories.setAdapter(mCursorAdapter);

		if (stories.size() == 0) {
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
		// Closes the data source opened in onCreate.
		model.close();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		if (query != null)
			setTitle("Search: " + query);
		super.onResume();
		// The adapter is null until the first load finishes, so this re-query only runs on later
		// resumes.
		if (mCursorAdapter != null) {
			String[] selectionArgs = { query };
			// Reads the same query straight from the model; unlike onLoadFinished, this list is
			// not sorted by title.
			Cursor c = model.getWords(selectionArgs);
			c.moveToFirst();
			stories = new ArrayList<Story>();
			Story v = null;
			while (!c.isAfterLast()) {
				v = model.cursorToStory(c);
				stories.add(v);
				c.moveToNext();
			}
			// This cursor belongs to this method and is closed here, while the loader manages its
			// own cursor.
			c.close();

			mCursorAdapter = new VocsListAdapter(this, stories);
			mLVStories.setAdapter(mCursorAdapter);
			if (stories.size() == 0) {
				tvSearching.setVisibility(View.VISIBLE);
				tvSearching
						.setText("Can not found the vocabulary you requested. :(");

			} else
				tvSearching.setVisibility(View.GONE);
		}
	}
}
