/* Stand-in for the ad library (com.google.android.gms.ads): only the members the app calls. It shows
 * no ads and calls no network. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
