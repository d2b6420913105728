/*
 * Stand-in for the Google Mobile Ads AdListener, which no registry here serves: the app overrides
 * onAdLoaded, which the InterstitialAd stand-in calls once its load completes.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	/**
	 * Only onAdLoaded is defined, while the library's listener also has failure, open and close
	 * callbacks.
	 */
	public void onAdLoaded() {
	}
}
