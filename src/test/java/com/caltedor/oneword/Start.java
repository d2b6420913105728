/*
 * Turns one Robolectric test into a runnable demo: it asserts nothing and only reports what the
 * main screen shows, so its output is read by eye.
 */
package com.caltedor.oneword;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.URI;

import dictionary.DictionaryServer;

/**
 * The app's start, run by the README's start command (it is not one of the tests): serves the
 * dictionary stand-in where the manifest's dictionary_url points, launches MainActivity in
 * Robolectric, its host, waits for the word, prints what the main screen shows and writes
 * target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static HttpServer startDictionary() throws Exception {
		// Reads the same meta-data WordFetcher uses, so the server listens at exactly the host,
		// port and path the app will request.
		String url = RuntimeEnvironment.getApplication().getPackageManager().getApplicationInfo(
				"com.caltedor.oneword", PackageManager.GET_META_DATA).metaData.getString("dictionary_url");
		return DictionaryServer.start(URI.create(url));
	}

	@Test
	public void start() throws Exception {
		// Unlike in OneWordTest, fetches here run on AsyncTask's real background executor, so the
		// result has to be waited for.
		HttpServer dictionary = startDictionary();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Up to 300 rounds of 100 ms, about 30 s; each idle runs whatever the fetch posted back,
		// and the loop ends once onPostExecute hides the bar.
		for (int i = 0; i < 300 && MainActivity.progressBar.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println("Title:          " + MainActivity.mTitleTextView.getText());
		System.out.println("Date:           " + MainActivity.dateValue.getText());
		System.out.println("Word:           " + MainActivity.word.getText());
		System.out.println("Pronunciation:  " + MainActivity.pronounciation.getText());
		System.out.println("Functional:     " + MainActivity.functional.getText());
		System.out.println("Meaning:        " + MainActivity.meaning.getText());
		System.out.println("Long meaning:\n" + MainActivity.longmeaning.getText());
		// The decor view is drawn into a bitmap of its own size, and NATIVE graphics mode makes
		// that drawing real pixels.
		View window = activity.getWindow().getDecorView();
		Bitmap screenshot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screenshot));
		// target is resolved against the working directory and must already exist, or opening the
		// stream throws.
		try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot:     target/screenshot.png");
		// Stopped here because this class has no @AfterClass to do it.
		dictionary.stop(0);
	}
}
