package com.belravel.lamme;

import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import storyserver.StoryServer;

/**
 * The README's start command: starts the story-server stand-in, opens the launcher in Robolectric, the
 * app's host here, and prints its rows. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	public static void main(String[] args) {
		System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		StoryServer server = new StoryServer(new File("stubs/storyserver"));
		server.start(Integer.getInteger("http.proxyPort"));
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		System.out.println(activity.getTitle());
		LinearLayout rows = (LinearLayout) activity.findViewById(R.id.mainActivity);
		for (String label : AppTest.texts(rows, R.id.label)) {
			System.out.println("  " + label);
		}
		server.stop();
	}
}
