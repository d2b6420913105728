/*
 * Shows the about screen: onCreateView inflates its layout, sets MainActivity's shared title view
 * to "About" and gives three text views the Segoe_UI_Regular typeface, which a FontFaces object
 * must already have loaded. onStop puts the "Word of the Day" title back.
 */
package com.caltedor.oneword;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AboutFragment extends Fragment{
	
	 View MainView;
	
    FontFaces fonts;
	TextView headingLine,othertext,othertextbelow;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		MainView = inflater.inflate(R.layout.about_layout, container,false);
		MainActivity.mTitleTextView.setText("About");
		headingLine = (TextView) MainView.findViewById(R.id.aboutText);
		othertext= (TextView) MainView.findViewById(R.id.aboutOtherText);
		othertextbelow= (TextView) MainView.findViewById(R.id.aboutOtherTextBelow);
		headingLine.setTypeface(FontFaces.Segoe_UI_Regular);
		othertext.setTypeface(FontFaces.Segoe_UI_Regular);
		othertextbelow.setTypeface(FontFaces.Segoe_UI_Regular);
		return MainView;
	}
	@Override
	public void onStop() {
		super.onStop();
		// The title view belongs to MainActivity and outlives this fragment, so it is reset here.
		MainActivity.mTitleTextView.setText("Word of the Day");
	}

}
