/*
 * Checks search over the locally stored stories: a query matches the title or a search text
 * without diacritics, and results come back sorted by title. It also covers the message for no
 * results, and opening DetaiActivity with a SearchProvider content URI, both from a clicked result
 * and from a suggestion.
 */
package com.belravel.lamme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belravel.helper.LessonDataSource;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchableActivityTest extends AppTest {
	@Before
	public void storeStories() {
		LessonDataSource datasource = new LessonDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		datasource.updateStory(19, "Chuyện chú gấu con", "", "<p>Gấu con</p>", 17, 0, "chuyen chu gau con");
		datasource.updateStory(16, "Bước đi chập chững", "", "<p>Bước đi</p>", 14, 0, "buoc di chap chung");
		datasource.updateStory(12, "Con biết lẫy", "", "<p>Lẫy</p>", 33, 0, "con biet lay");
		datasource.close();
	}

	/**
	 * Starts the activity with ACTION_SEARCH and the query extra.
	 */
	private static SearchableActivity search(String query) {
		Intent intent = new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(SearchableActivity.class, intent).setup().get();
	}

	private static List<String> titles(SearchableActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.lv_words);
		List<String> titles = new ArrayList<String>();
		// The adapter is set only once the background search finishes, so until then this returns
		// an empty list, which await relies on.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			titles.add(((Story) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	@Test
	public void findsByTitleAndByTextWithoutDiacriticsSortedByTitle() throws Exception {
		// "con" matches two titles, one of them as "Con" because LIKE ignores ASCII case; "Chuyện"
		// sorts before "Con" since "h" comes before "o".
		SearchableActivity activity = search("con");
		await(() -> titles(activity).size() > 0);
		assertEquals(Arrays.asList("Chuyện chú gấu con", "Con biết lẫy"), titles(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.searching).getVisibility());

		// "gau" is only in story 19's search text, since its title has "gấu".
		SearchableActivity plain = search("gau");
		await(() -> titles(plain).size() > 0);
		assertEquals(Arrays.asList("Chuyện chú gấu con"), titles(plain));

		shadowOf((ListView) plain.findViewById(R.id.lv_words)).performItemClick(0);
		Intent opened = shadowOf(plain).getNextStartedActivity();
		assertEquals(DetaiActivity.class.getName(), opened.getComponent().getClassName());
		// The reader gets CONTENT_URI with the story id appended.
		assertEquals(Uri.withAppendedPath(SearchProvider.CONTENT_URI, "19"), opened.getData());
	}

	@Test
	public void saysWhenNothingIsFound() throws Exception {
		SearchableActivity activity = search("không có");
		TextView searching = (TextView) activity.findViewById(R.id.searching);
		// Waits for the adapter to be set even though it is empty, then the searching view shows
		// the not-found text.
		await(() -> ((ListView) activity.findViewById(R.id.lv_words)).getAdapter() != null);
		assertEquals(View.VISIBLE, searching.getVisibility());
		assertTrue(searching.getText().toString().startsWith("Can not found"));
	}

	@Test
	public void handsASuggestionOnToTheReader() {
		// The suggestion URI ends with the typed text, which also comes as the selection argument.
		Cursor suggestions = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.parse("content://" + SearchProvider.AUTHORITY + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/buoc"),
				null, " ?", new String[] { "buoc" }, null);
		assertTrue(suggestions.moveToFirst());
		assertEquals("Bước đi chập chững", suggestions.getString(
				suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)));
		// The INTENT_DATA_ID column holds the story id, which becomes the same URI as a clicked
		// result.
		Uri story = Uri.withAppendedPath(SearchProvider.CONTENT_URI, suggestions.getString(
				suggestions.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
		// An ACTION_VIEW intent with that URI makes the activity start the reader and finish at
		// once.
		SearchableActivity activity = Robolectric
				.buildActivity(SearchableActivity.class, new Intent(Intent.ACTION_VIEW, story)).setup().get();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(DetaiActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(story, opened.getData());
		assertTrue(activity.isFinishing());
	}
}
