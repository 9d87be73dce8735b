package com.belravel.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.belravel.lamme.DownloadWebpageTask;
import com.belravel.lamme.MyAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

/** The screens' base: preferences, the connection and the ads they share. */
public class BaseActivity extends Activity {
	private static final String PREFERENCES = "lamme";

	/** The last interstitial draw, kept from one resume or screen to the next. */
	protected static int old_rand = 0;
	protected AdRequest adRequest = new AdRequest.Builder().build();
	protected AdListener adln = new MyAdListener();

	private SharedPreferences preferences() {
		return getSharedPreferences(PREFERENCES, MODE_PRIVATE);
	}

	/** The stored text, or null when unset. */
	public String getStringPreference(String key) {
		return preferences().getString(key, null);
	}

	public String getStringPreference(String key, String defaultValue) {
		return preferences().getString(key, defaultValue);
	}

	public void setStringPreference(String key, String value) {
		preferences().edit().putString(key, value).apply();
	}

	/** The stored number, or 0 when unset. */
	public long getCPreference(String key) {
		return preferences().getLong(key, 0);
	}

	public void setPreference(String key, long value) {
		preferences().edit().putLong(key, value).apply();
	}

	public boolean isInternetConnected() {
		return new DownloadWebpageTask().isConnected(this);
	}

	/** Ads are shown while connected. */
	public boolean isShowAd() {
		return isInternetConnected();
	}

	/** The folder of the cached intro images. */
	public File getFileDir(Context context) {
		File dir = new File(context.getCacheDir(), "intro_img");
		dir.mkdirs();
		return dir;
	}
}
