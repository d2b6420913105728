/*
 * Stand-in for the Google Mobile Ads banner, which no registry here serves: an ad service is not
 * rebuilt. It is a plain grey placeholder box that shows the word "Ad" once loadAd is called.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFE0E0E0);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Ignores the request, while the library's loadAd throws when the ad size or unit ID is unset.
	 */
	public void loadAd(AdRequest request) {
		setText("Ad");
	}
}
