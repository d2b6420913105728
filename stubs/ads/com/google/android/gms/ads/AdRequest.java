/*
 * Stand-in for the Google Mobile Ads AdRequest, which no registry here serves: an ad service is
 * not rebuilt. It carries nothing; the app only builds one and hands it to loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {
		/**
		 * Only build() exists, while the library's Builder also takes test devices, keywords and
		 * more.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
