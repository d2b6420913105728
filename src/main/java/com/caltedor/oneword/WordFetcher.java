/*
 * Looks up one word off the main thread and fills MainActivity's static views with the answer.
 * onPreExecute shows the progress bar. doInBackground builds the request from the manifest's
 * dictionary_url plus the URL-encoded word and returns the first parsed entry, or null on any
 * exception. onPostExecute then fills the fields, sets the bookmark from the database and hides
 * the bar.
 */
package com.caltedor.oneword;

import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches a word from the dictionary service named by the manifest's "dictionary_url" and shows
 * its first entry on the main screen. A word the service lacks shows with the other fields empty.
 */
public class WordFetcher extends AsyncTask<String, Void, Element> {
	/**
	 * Kept from doInBackground so that onPostExecute can show the word even when the entry is
	 * null.
	 */
	String requested;

	@Override
	protected void onPreExecute() {
		MainActivity.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected Element doInBackground(String... words) {
		requested = words[0];
		try {
			String service = MainActivity.context.getPackageManager().getApplicationInfo(
					MainActivity.context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("dictionary_url");
			InputStream in = new URL(service + URLEncoder.encode(requested, "UTF-8")).openStream();
			try {
				// The answer is an entry_list; only its first entry is shown.
				return (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
						.getElementsByTagName("entry").item(0);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Element entry) {
		MainActivity.word.setText(requested);
		MainActivity.pronounciation.setText(text(entry, "pr", 0));
		MainActivity.functional.setText(text(entry, "fl", 0));
		MainActivity.meaning.setText(text(entry, "dt", 0));
		StringBuilder longMeaning = new StringBuilder();
		// Lists every dt of the entry, numbered from 1 with one per line ("1. ...\n2. ..."), and
		// trim drops the final newline; a null entry gives an empty string.
		for (int i = 0; entry != null && i < entry.getElementsByTagName("dt").getLength(); i++) {
			longMeaning.append(i + 1).append(". ").append(text(entry, "dt", i)).append("\n");
		}
		MainActivity.longmeaning.setText(longMeaning.toString().trim());
		// The speaker keeps the last sound when the entry names none.
		String sound = text(entry, "wav", 0);
		if (!sound.isEmpty()) {
			MainActivity.SOUND_FILE_NAME = sound;
		}
		MainActivity.dateValue.setText(MainActivity.Months[MainActivity.date.getMonth()] + " " + MainActivity.date.getDate());
		DatabaseHelper db = new DatabaseHelper(MainActivity.context);
		Cursor saved = db.getWord(requested);
		// A word the database already holds shows the checked bookmark.
		MainActivity.BOOKMARK_TOGGLE = saved.getCount() > 0;
		saved.close();
		db.close();
		MainActivity.bookmark.setBackgroundResource(MainActivity.BOOKMARK_TOGGLE ? R.drawable.favourite_checked : R.drawable.favourite_unchecked);
		MainActivity.progressBar.setVisibility(View.GONE);
	}

	private static String text(Element entry, String tag, int index) {
		NodeList found = entry == null ? null : entry.getElementsByTagName(tag);
		// A null entry, a missing tag or an index past the end all give "", so no view ever gets
		// null text.
		return found == null || found.getLength() <= index ? "" : found.item(index).getTextContent().trim();
	}
}
