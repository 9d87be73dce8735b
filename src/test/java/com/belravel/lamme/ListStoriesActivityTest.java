/*
 * Drives ListStoriesActivity against the story server that AppTest starts, waiting through await
 * for the rows that its background requests add to R.id.list_stories. The tests cover listing and
 * caching a type's rows, loading more, sorting, hiding read stories, showing cached rows offline,
 * and a server that does not answer. Some tests first prime server.answer with a request carrying
 * this device's id, so the listing reports that story as voted or read.
 */
package com.belravel.lamme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belravel.helper.BaseActivity;
import com.belravel.helper.LessonDataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ListStoriesActivityTest extends AppTest {
	/**
	 * Runs the activity through setup, so onCreate, onStart and onResume have all run before any
	 * row arrives; the title extra is the same for every type.
	 */
	private ListStoriesActivity open(String typeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListStoriesActivity.class)
				.putExtra("id", typeId).putExtra("title", "Mẹ kể");
		return Robolectric.buildActivity(ListStoriesActivity.class, intent).setup().get();
	}

	private static LinearLayout rows(ListStoriesActivity activity) {
		return (LinearLayout) activity.findViewById(R.id.list_stories);
	}

	/**
	 * Waits for an exact count, not a minimum, so it also serves to wait until a reload has
	 * refilled the list.
	 */
	private static void awaitRows(ListStoriesActivity activity, int count) throws InterruptedException {
		await(() -> rows(activity).getChildCount() == count);
	}

	/**
	 * The ANDROID_ID of the test device; callers wrap it in String.valueOf because Map.of rejects
	 * a null value, and the call then sends "null" instead.
	 */
	private static String device() {
		return Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	/** The activity's options menu as it builds it (the shadow records none when the activity does not call super). */
	private static Menu menu(BaseActivity activity) {
		// Calls onCreateOptionsMenu directly, so each call builds a fresh menu whose item titles
		// are as the activity last set them.
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	private static void select(ListStoriesActivity activity, int itemId) {
		// Hands the item to onOptionsItemSelected as a tap would.
		activity.onOptionsItemSelected(menu(activity).findItem(itemId));
	}

	@Test
	public void listsATypeAndCachesItsRows() throws Exception {
		// Records a vote on story 27 from this device, so the first row shows the liked icon and
		// 21 votes.
		server.answer(Map.of("type", "vote", "truyenid", "27", "device", String.valueOf(device())));
		ListStoriesActivity activity = open("11");
		awaitRows(activity, 10);
		View first = rows(activity).getChildAt(0);
		assertEquals("Chiếc ô màu đỏ", ((TextView) first.findViewById(R.id.label)).getText().toString());
		assertEquals("21", ((TextView) first.findViewById(R.id.vote_text)).getText().toString());
		assertEquals(R.drawable.liked, shadowOf(((ImageView) first.findViewById(R.id.vote_icon)).getDrawable())
				.getCreatedFromResId());
		// With all of type 11's rows shown, the load-more view stays gone.
		assertEquals(View.GONE, activity.findViewById(R.id.sync).getVisibility());
		// Only type 11 gets the dark gradient from BelravelHelper.getBgResource; every other type
		// gets null, which keeps the default background.
		assertEquals(R.drawable.gradient_row_dark, shadowOf(first.getBackground()).getCreatedFromResId());
		// ImageLoader downloads row 2's image into intro_img/3.png on its own thread and posts the
		// bitmap to the main looper, which await keeps running.
		ImageView intro = (ImageView) rows(activity).getChildAt(2).findViewById(R.id.icon);
		await(() -> intro.getDrawable() != null);
		assertTrue(new File(activity.getFileDir(activity), "3.png").length() > 0);

		// A second data source on the same lamme.db reads what the activity wrote.
		LessonDataSource datasource = new LessonDataSource(activity);
		datasource.open();
		assertEquals(10, datasource.getAllStoriesType("11", null).size());
		// The list overload of updateStory gives new rows state 0, so getAllStories, which reads
		// state 1 only, leaves them out.
		assertEquals(0, datasource.getStoryById(27).getState());
		// The row keeps the server's relative image path, not the path of the cache file.
		assertEquals("images/3.png", datasource.getStoryById(22).getIntroImg());

		// Clicking a row starts the reader with the story id as a string extra.
		first.performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("27", intent.getStringExtra("id"));
	}

	@Test
	public void loadsMoreUntilTheServerHasNoMore() throws Exception {
		// Type 0 is the new-stories row of MainActivity.
		ListStoriesActivity activity = open("0");
		// The first page has 22 rows; load-more adds 6, to 28, after which the server has no more
		// and the view hides.
		awaitRows(activity, 22);
		View loadMore = activity.findViewById(R.id.sync);
		assertEquals(View.VISIBLE, loadMore.getVisibility());
		loadMore.performClick();
		awaitRows(activity, 28);
		assertEquals(View.GONE, loadMore.getVisibility());
		// type 0 lists every type and caches nothing
		LessonDataSource datasource = new LessonDataSource(activity);
		datasource.open();
		// getStoryById returns an empty Story with id 0 when the id is not stored, so 0 proves
		// that story 1 was never cached.
		assertEquals(0, datasource.getStoryById(1).getId());
	}

	@Test
	public void sortsFromTheFirstRowAndKeepsTheOrder() throws Exception {
		ListStoriesActivity activity = open("0");
		awaitRows(activity, 22);
		String firstBefore = texts(rows(activity), R.id.label).get(0);
		select(activity, R.id.sort_by_title_a_z);
		// The changed first title shows the sort has started; the next wait makes sure the list is
		// refilled from its first page.
		await(() -> !texts(rows(activity), R.id.label).get(0).equals(firstBefore));
		awaitRows(activity, 22);
		List<String> titles = texts(rows(activity), R.id.label);
		List<String> sorted = new ArrayList<String>(titles);
		Collections.sort(sorted);
		assertEquals(sorted, titles);
		assertEquals("title_a_z", activity.getStringPreference("inOrder"));
		// The stored ORDER BY text begins with a space, like DEFAULT_ORDER, because
		// getAllStoriesType appends it right after "ORDER BY".
		assertEquals(" title ASC", activity.getStringPreference("inOrderString"));
	}

	@Test
	public void hidesReadStories() throws Exception {
		// Records that this device has read story 19.
		server.answer(Map.of("type", "gettruyen", "truyenid", "19", "device", String.valueOf(device())));
		ListStoriesActivity activity = open("11");
		awaitRows(activity, 10);
		MenuItem item = menu(activity).findItem(R.id.hide_read_story);
		// Before the toggle the item offers to hide; after it, the same item offers to show.
		assertEquals(string(R.string.hide_read_story), item.getTitle().toString());
		activity.onOptionsItemSelected(item);
		awaitRows(activity, 9);
		// The type_id view of each row holds the story id, so this checks that row 19 is gone.
		assertTrue(!texts(rows(activity), R.id.type_id).contains("19"));
		assertEquals(string(R.string.show_read_story), item.getTitle().toString());
		// The toggle is kept as a long preference, 1 meaning hide.
		assertEquals(1, activity.getCPreference("hide_read_story"));
	}

	@Test
	public void offlineShowsAndSortsTheCachedRows() throws Exception {
		// A first, online run caches type 2's 11 rows in the database before going offline.
		ActivityController<ListStoriesActivity> online = Robolectric.buildActivity(ListStoriesActivity.class,
				new Intent().putExtra("id", "2").putExtra("title", "Nuôi con")).setup();
		awaitRows(online.get(), 11);
		online.get().finish();

		// With no active network, isInternetConnected is false and the activity fills the list
		// from the cache during setup, so no await is needed.
		goOffline();
		ListStoriesActivity activity = open("2");
		assertEquals(11, rows(activity).getChildCount());
		assertEquals(string(R.string.please_connect_internet),
				((TextView) activity.findViewById(R.id.fullscreen_content)).getText().toString());
		assertEquals(View.GONE, activity.findViewById(R.id.sync).getVisibility());

		// Offline sorting reorders the cached rows at once and keeps its own preference key,
		// separate from the online one.
		select(activity, R.id.sort_by_title_z_a);
		List<String> titles = texts(rows(activity), R.id.label);
		List<String> sorted = new ArrayList<String>(titles);
		Collections.sort(sorted, Collections.reverseOrder());
		assertEquals(11, titles.size());
		assertEquals(sorted, titles);
		assertEquals(" title DESC", activity.getStringPreference("inOrderString_off"));
	}

	@Test
	public void aServerThatDoesNotAnswerShowsCannotConnect() throws Exception {
		// The server restarts in finally, so later tests and stopServer still find it running.
		server.stop();
		try {
			ListStoriesActivity activity = open("11");
			// The failure appears only as a toast; await keeps the main looper running until it
			// shows.
			await(() -> string(R.string.cannot_connect_server).equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(0, rows(activity).getChildCount());
		} finally {
			server.start(Integer.getInteger("http.proxyPort"));
		}
	}
}
