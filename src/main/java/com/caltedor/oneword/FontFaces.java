/*
 * Keeps typefaces in static fields shared across the app. The constructor loads four of them from
 * the assets folder through MainActivity.context, so that context must be set before it runs, and
 * readers such as AboutFragment get null until a FontFaces has been constructed.
 */
package com.caltedor.oneword;

import android.graphics.Typeface;

class FontFaces {
	
   public static Typeface FuturaLight;
   public static Typeface FuturaBold;
   public static Typeface Segoe_UI;
   public static Typeface FuturaExtended;
   public static Typeface Segoe_UI_Regular;
   public static Typeface Segoe_UI_bold,Segoe_UI_Semibold;
	
	FontFaces(){
		FontFaces.FuturaLight =Typeface.createFromAsset(MainActivity.context.getAssets(),"fonts/futuralight.ttf");
		FontFaces.Segoe_UI =Typeface.createFromAsset(MainActivity.context.getAssets(),"fonts/segoeui.ttf");
		FontFaces.Segoe_UI_Regular =Typeface.createFromAsset(MainActivity.context.getAssets(),"fonts/seogeregular.ttf");
		FontFaces.Segoe_UI_bold =Typeface.createFromAsset(MainActivity.context.getAssets(),"fonts/segoeuibold.ttf");
		
		
	}
	
}
