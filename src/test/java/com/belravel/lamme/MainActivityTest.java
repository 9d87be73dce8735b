/*
 * Checks that MainActivity lists the new stories, the three server types and the downloaded
 * stories in that order, and that its rows start the right screens with their extras.
 */
package com.belravel.lamme;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

public class MainActivityTest extends AppTest {
	@Test
	public void listsWhatTheAppOffersAndOpensAType() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.mainActivity);
		assertEquals(Arrays.asList("Truyện mới", "Mang thai", "Nuôi con", "Mẹ kể", "Truyện đã tải"),
				texts(rows, R.id.label));

		// Row 0 is the new stories, so row 3 is type 11.
		rows.getChildAt(3).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ListStoriesActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("11", intent.getStringExtra("id"));
		assertEquals("Mẹ kể", intent.getStringExtra("title"));

		// The last row passes a null id and opens MyStoriesActivity instead.
		rows.getChildAt(4).performClick();
		assertEquals(MyStoriesActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
