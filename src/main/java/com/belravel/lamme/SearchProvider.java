/*
 * Serves story searches from the local database: query opens the LessonDataSource and matches the
 * first selection argument against title and search text with LIKE. A plain query gets the
 * database cursor as it is. A suggestion query gets a MatrixCursor copied from that cursor, with
 * the id, the title and the id again as intent data. Inserts, deletes and updates throw
 * UnsupportedOperationException.
 */
package com.belravel.lamme;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;

import com.belravel.helper.LessonDataSource;

/** The stories that match a search, and the search dialog's suggestions of them. */
public class SearchProvider extends ContentProvider {
	public static final String AUTHORITY = "com.belravel.lamme.SearchProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/stories");

	private LessonDataSource datasource;

	@Override
	public boolean onCreate() {
		datasource = new LessonDataSource(getContext());
		return true;
	}

	/** selectionArgs[0] is the query. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		datasource.open();
		Cursor stories = datasource.getWords(selectionArgs);
		// Suggestion queries carry SUGGEST_URI_PATH_QUERY in their path; for any other uri the raw
		// cursor is returned, and the caller has to close it.
		if (!uri.getPathSegments().contains(SearchManager.SUGGEST_URI_PATH_QUERY)) {
			return stories;
		}
		// A suggestion's VIEW intent gets CONTENT_URI with the story id appended.
		MatrixCursor suggestions = new MatrixCursor(new String[] { BaseColumns._ID,
				SearchManager.SUGGEST_COLUMN_TEXT_1, SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID });
		while (stories.moveToNext()) {
			Story story = datasource.cursorToStory(stories);
			// The id fills both the _ID column the list needs and the intent data id.
			suggestions.addRow(new Object[] { story.getId(), story.getTitle(), story.getId() });
		}
		stories.close();
		return suggestions;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
