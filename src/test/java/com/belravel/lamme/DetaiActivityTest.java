/*
 * Drives DetaiActivity under Robolectric against the server that AppTest starts. The tests cover
 * reading online and offline, opening by content uri, saving and deleting, liking, refreshing,
 * sharing and the store links. A screen loads in the background, so a test waits with await on a
 * visible effect, such as the title or the vote text, before it asserts. The checks of stored data
 * use new LessonDataSource objects on the same database the activity writes to.
 */
package com.belravel.lamme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.belravel.helper.LessonDataSource;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class DetaiActivityTest extends AppTest {
	/**
	 * setup takes the activity through create, start and resume; the story id goes in as the text
	 * extra "id".
	 */
	private static DetaiActivity open(String id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetaiActivity.class).putExtra("id", id);
		return Robolectric.buildActivity(DetaiActivity.class, intent).setup().get();
	}

	private static DetaiActivity openLoaded(String id, String title) throws InterruptedException {
		DetaiActivity activity = open(id);
		await(() -> title.equals(activity.getTitle().toString()));
		return activity;
	}

	private static String page(DetaiActivity activity) {
		// The shadow keeps the last data passed to loadDataWithBaseURL.
		return shadowOf((WebView) activity.findViewById(R.id.content)).getLastLoadDataWithBaseURL().data;
	}

	private static String text(DetaiActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static LessonDataSource datasource() {
		// No createDatabase is needed here, because getWritableDatabase creates the tables on
		// first use.
		LessonDataSource datasource = new LessonDataSource(RuntimeEnvironment.getApplication());
		datasource.open();
		return datasource;
	}

	/** A tap as the save button gets it: its touch listener sees the press. */
	private static void tapSave(DetaiActivity activity) {
		// Only ACTION_DOWN is sent, with no ACTION_UP, so the button must act on the press itself;
		// performClick would not reach a touch listener.
		long now = SystemClock.uptimeMillis();
		activity.findViewById(R.id.save_story)
				.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void readsFromTheServerThenOffline() throws Exception {
		// Story 19 is not stored beforehand, so reading it online has to store it with state 1.
		DetaiActivity activity = openLoaded("19", "Chuyện chú gấu con");
		assertTrue(page(activity).contains("Ngày xưa có một chú gấu con sợ bóng tối"));
		assertTrue(page(activity).contains("file:///android_asset/style.css"));
		assertEquals("17", text(activity, R.id.vote_text));
		assertEquals(1, datasource().getStoryById(19).getState());

		// With no active network, the title and page are checked at once and must come from the
		// database.
		goOffline();
		DetaiActivity offline = open("19");
		assertEquals("Chuyện chú gấu con", offline.getTitle().toString());
		assertTrue(page(offline).contains("Ngày xưa có một chú gấu con sợ bóng tối"));
	}

	@Test
	public void opensAStoryByItsContentUri() throws Exception {
		// This is the uri that a search suggestion carries: CONTENT_URI with the story id
		// appended.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetaiActivity.class)
				.setData(Uri.withAppendedPath(SearchProvider.CONTENT_URI, "20"));
		DetaiActivity activity = Robolectric.buildActivity(DetaiActivity.class, intent).setup().get();
		await(() -> "Cô thỏ trắng và vườn cà rốt".equals(activity.getTitle().toString()));
	}

	@Test
	public void savesThenDeletesAStoryAndItsTypes() throws Exception {
		DetaiActivity activity = openLoaded("12", "Con biết lẫy");
		Button save = (Button) activity.findViewById(R.id.save_story);
		assertEquals(string(R.string.save), save.getText().toString());

		// Saving stores the story in full and links it to its types, here 2 and then 11.
		tapSave(activity);
		assertEquals(string(R.string.delete), save.getText().toString());
		assertEquals(string(R.string.saved_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(1, datasource().getStoryById(12).getState());
		assertEquals(Arrays.asList("2", "11"), Arrays.asList(datasource().getTypesStory("12")));

		// A second tap removes the row and its type links, so the story reads back with id 0.
		tapSave(activity);
		assertEquals(string(R.string.save), save.getText().toString());
		assertEquals(string(R.string.deleted_sucess), ShadowToast.getTextOfLatestToast());
		assertEquals(0, datasource().getStoryById(12).getId());
		assertEquals(0, datasource().getTypesStory("12").length);
	}

	@Test
	public void likesOncePerDevice() throws Exception {
		DetaiActivity activity = openLoaded("20", "Cô thỏ trắng và vườn cà rốt");
		assertEquals("28", text(activity, R.id.vote_text));
		// The like goes to the server, so the new count is awaited; the toast shows the count from
		// before the like, 28.
		activity.findViewById(R.id.vote).performClick();
		await(() -> "29".equals(text(activity, R.id.vote_text)));
		assertEquals(String.format(string(R.string.like_str), "28"), ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.liked,
				shadowOf(((ImageView) activity.findViewById(R.id.vote_icon)).getDrawable())
						.getCreatedFromResId());

		// The second like is checked without waiting: the count stays at 29 and the liked message
		// shows.
		activity.findViewById(R.id.vote).performClick();
		assertEquals(string(R.string.liked_str), ShadowToast.getTextOfLatestToast());
		assertEquals("29", text(activity, R.id.vote_text));
	}

	@Test
	public void likingOfflineAsksForAConnection() {
		goOffline();
		DetaiActivity activity = open("21");
		activity.findViewById(R.id.vote).performClick();
		assertEquals("Hãy kết nối internet để vote truyện này!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refreshReloadsTheStoryFromTheServer() throws Exception {
		// A full copy stored in advance is shown at once, before the server answers.
		datasource().updateStory(23, "Cây táo", "", "<p>Bản cũ của truyện, lưu từ lâu trên máy, đủ dài để được đọc từ máy.</p>", 1, 0);
		DetaiActivity activity = open("23");
		assertTrue(page(activity).contains("Bản cũ của truyện"));

		// Syncing overwrites the stored story with the server's copy, so the stored title changes.
		activity.findViewById(R.id.sync_story).performClick();
		await(() -> page(activity).contains("Bà trồng cây táo"));
		assertEquals("Cây táo của bà", datasource().getStoryById(23).getTitle());

		shadowOf(activity).clickMenuItem(R.id.refresh);
		await(() -> "10".equals(text(activity, R.id.vote_text)));
	}

	@Test
	public void sharesTitleAndTextAsPlainText() throws Exception {
		DetaiActivity activity = openLoaded("22", "Ông trăng và bé Na");
		shadowOf(activity).clickMenuItem(R.id.share_face);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text.startsWith("Ông trăng và bé Na\n____o0o____\n"));
		assertTrue(text.contains("Đêm nào bé Na cũng vẫy tay chào ông trăng"));
	}

	@Test
	public void ratesAndListsOtherAppsInTheMarketOrOnTheWeb() throws Exception {
		DetaiActivity activity = openLoaded("22", "Ông trăng và bé Na");
		shadowOf(activity).clickMenuItem(R.id.rate_app);
		assertEquals(Uri.parse("market://details?id=com.belravel.lamme"),
				shadowOf(activity).getNextStartedActivity().getData());

		// with no market app the web address opens
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW,
				Uri.parse("http://play.google.com/store/apps/developer?id=Example+Developer"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		shadowOf(activity).clickMenuItem(R.id.other_app);
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}
