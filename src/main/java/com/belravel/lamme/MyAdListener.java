package com.belravel.lamme;

import android.util.Log;

import com.google.android.gms.ads.AdListener;

/** The ad listener that the screens use and extend: it logs what the ad library reports. */
public class MyAdListener extends AdListener {
	@Override
	public void onAdLoaded() {
		Log.v("ads", "ad loaded");
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.v("ads", "ad failed to load: " + errorCode);
	}
}
