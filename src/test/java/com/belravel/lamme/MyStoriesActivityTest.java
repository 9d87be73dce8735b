/*
 * Checks MyStoriesActivity's list of stories stored in full, its sort menu, its empty state, and
 * that its banner shows only while connected. Stories are written straight into lamme.db before
 * each activity starts.
 */
package com.belravel.lamme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.LinearLayout;

import com.belravel.helper.LessonDataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

public class MyStoriesActivityTest extends AppTest {
	/**
	 * Uses the overload that takes a state, where 1 stores the story in full and 0 caches only a
	 * list row; it closes the helper after each write.
	 */
	private static void store(long id, String title, int state) {
		LessonDataSource datasource = new LessonDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		datasource.updateStory(id, title, "images/1.png", "<p>Nội dung của truyện " + title + "</p>", 3, 0, state);
		datasource.close();
	}

	private static LinearLayout rows(MyStoriesActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.list_stories);
	}

	@Test
	public void listsTheStoredStoriesSortedBothWays() {
		store(1, "Bữa sáng", 1);
		store(2, "Ăn dặm", 1);
		store(3, "Cữ bú đêm", 1);
		// Story 4 has state 0 and must not be listed, since getAllStories reads state 1 only.
		store(4, "Chỉ có trong danh sách", 0);
		MyStoriesActivity activity = Robolectric.setupActivity(MyStoriesActivity.class);
		// The order follows SQLite's byte-wise compare of titles: "B" and "C" are ASCII, while "Ă"
		// is a multi-byte character and sorts after both.
		assertEquals(Arrays.asList("Bữa sáng", "Cữ bú đêm", "Ăn dặm"), texts(rows(activity), R.id.label));

		shadowOf(activity).clickMenuItem(R.id.sort_by_title_z_a);
		assertEquals(Arrays.asList("Ăn dặm", "Cữ bú đêm", "Bữa sáng"), texts(rows(activity), R.id.label));
		// The chosen ORDER BY text is kept under myStoryOrder.
		assertEquals(" title DESC", activity.getStringPreference("myStoryOrder"));

		shadowOf(activity).clickMenuItem(R.id.sort_by_title_a_z);
		assertEquals(Arrays.asList("Bữa sáng", "Cữ bú đêm", "Ăn dặm"), texts(rows(activity), R.id.label));
		assertEquals(" title ASC", activity.getStringPreference("myStoryOrder"));

		// Row 1 is story 3 in ascending order.
		rows(activity).getChildAt(1).performClick();
		assertEquals("3", shadowOf(activity).getNextStartedActivity().getStringExtra("id"));
	}

	@Test
	public void anEmptyListHasOneRowThatCloses() {
		MyStoriesActivity activity = Robolectric.setupActivity(MyStoriesActivity.class);
		// With nothing stored, the list holds a single row, and tapping it finishes the activity.
		assertEquals(1, rows(activity).getChildCount());
		rows(activity).getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void showsTheBannerOnlyWhileConnected() {
		MyStoriesActivity online = Robolectric.setupActivity(MyStoriesActivity.class);
		LinearLayout ad = (LinearLayout) online.findViewById(R.id.adView);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertTrue(ad.getChildAt(0) instanceof com.google.android.gms.ads.AdView);

		// goOffline makes isShowAd false, so the next activity hides the ad container.
		goOffline();
		MyStoriesActivity offline = Robolectric.setupActivity(MyStoriesActivity.class);
		assertEquals(View.GONE, offline.findViewById(R.id.adView).getVisibility());
	}
}
