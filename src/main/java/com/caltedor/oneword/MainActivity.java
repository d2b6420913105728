/*
 * Shows a word-of-the-day screen and handles its buttons. onCreate sets up the views, the ads and
 * a shared calendar, then looks up the word for today's day of the year and hands it to a
 * WordFetcher when a connection exists, or shows a toast when it doesn't. Next and Previous move
 * that calendar by one day and repeat the lookup. onClick handles the buttons: it bookmarks
 * through DatabaseHelper, streams pronunciation audio through one reused MediaPlayer, shares an
 * image saved to external storage, or swaps in fragments. Many views and flags are public static
 * fields, so other classes can read or change them.
 */
package com.caltedor.oneword;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class MainActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		View.OnClickListener {
	/**
	 * Shared and reassigned on each fragment-opening click in onClick.
	 */
	public static FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	boolean isConnectionAvailable = false;
	private static AdRequest adRequest;
	FontFaces fonts;

	public static ImageButton bookmark;
	/**
	 * Returns the static instance field, filling it with a newly constructed object the first time
	 * it is null.
	 */
	public static MainActivity getInstance() {
		if (instance == null) {
			instance = new MainActivity();
		}
		return instance;
	}

	static MainActivity instance;
	public static Context context;
	public static TextView word, meaning, pronounciation, mTitleTextView,dateValue, longmeaning, functional;
	public static Date date;
	public static ProgressBar progressBar;
	/**
	 * Public so it can be replaced before a speaker click; its first letter, lowercased, becomes a
	 * folder, so "elixir01.wav" is requested as "e/elixir01.wav" after the base.
	 */
	public static String SOUND_FILE_NAME = "elixir01.wav";
	private static String SOUND_FILE_BASE_URL = "http://media.merriam-webster.com/soundc11/";
	private static MediaPlayer player;
	/**
	 * Whether the shown word counts as bookmarked; each bookmark click flips it and picks the add
	 * or delete branch.
	 */
	public static Boolean BOOKMARK_TOGGLE = false;
	/**
	 * Indexed by the zero-based month from Date.getMonth, so 0 maps to "Jan" and 11 to "Dec".
	 */
	public static String[] Months = { "Jan", "Feb", "March", "April", "May",
			"June", "July", "Aug", "Sept", "Oct", "Nov", "Dec" };
	/**
	 * Stays null until Init runs; onCreate, Next and Previous all read or move it.
	 */
	public static Calendar calendar = null;
	/**
	 * 24*60*60*1000 = 86,400,000, which still fits in an int.
	 */
	int MILLIS_IN_DAY = 24 * 60 * 60 * 1000;
	private ImageButton speaker, share, about, suggest, favourites;
	private TimeService alarm;
	private TextView suggestText, shareText, favouritesText, aboutText;
	ConnectionDetector connection;
	Toast customtoast;
	private InterstitialAd interstitial;

	/**
	 * The fullscreen flag is set before the content view is created; Init must run before Search
	 * because Search reads the connection helper and the calendar that Init creates.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Init();
		setupAds();
		Search(calendar.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * The banner and the interstitial share one request; the listener shows the interstitial as
	 * soon as it loads, with no user action.
	 */
	public void setupAds() {
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		AdView mAdView = (AdView) findViewById(R.id.adView);
		adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		interstitial.loadAd(adRequest);

		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

	}

	/**
	 * Does nothing if the ad has not finished loading.
	 */
	public void displayInterstitial() {
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}

	/**
	 * Centered custom toast; Search shows it when there is no connection.
	 */
	public void ShowToast() {
		LayoutInflater inflater = getLayoutInflater();
		View customToastroot = inflater.inflate(R.layout.green_toast_layout,
				null);
		customtoast = new Toast(getApplicationContext());
		customtoast.setView(customToastroot);
		customtoast.setGravity(Gravity.CENTER, 0, 0);
		customtoast.setDuration(Toast.LENGTH_SHORT);
		customtoast.show();
	}

	public void Init() {
		Log.i("Array Size", Integer.toString(Data.Words.length));
		context = MainActivity.this;
		connection = new ConnectionDetector(getApplicationContext());
		date = new Date();
		fonts = new FontFaces();

		// Schedule the daily alarm only on the first launch
		SharedPreferences prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
		// The key defaults to "false" and is written as "true" right after the alarm is scheduled,
		// so later launches skip this block.
		String restoredText = prefs.getString("firstlaunch", "false");
		if (restoredText == "false") {
			Log.i("Preference is null", prefs.getString("firstlaunch", "false"));

			// commit writes synchronously, so the flag is stored before the alarm is set.
			prefs.edit().putString("firstlaunch", "true").commit();

			alarm = new TimeService();
			alarm.SetAlarm(context);
		}

		getActionBar().setDisplayShowHomeEnabled(false);
		getActionBar().setDisplayShowTitleEnabled(false);
		// Inflated without a parent; its title is styled below and then installed with
		// setCustomView.
		View mCustomView = LayoutInflater.from(MainActivity.this).inflate(R.layout.actionbar_layout, null);
		mTitleTextView = (TextView) mCustomView.findViewById(R.id.title_text);
		
		dateValue = (TextView) findViewById(R.id.date);
		
		meaning = (TextView) findViewById(R.id.meaning);
		pronounciation = (TextView) findViewById(R.id.pronounciation);
		longmeaning = (TextView) findViewById(R.id.long_meaning);
		functional = (TextView) findViewById(R.id.functional);
		progressBar = (ProgressBar) findViewById(R.id.ProgressBar);
		word = (TextView) findViewById(R.id.word);
		speaker = (ImageButton) findViewById(R.id.speaker);
		share = (ImageButton) findViewById(R.id.share);
		about = (ImageButton) findViewById(R.id.about);
		suggest = (ImageButton) findViewById(R.id.suggest);
		favourites = (ImageButton) findViewById(R.id.favourites);
		bookmark = (ImageButton) findViewById(R.id.bookmark);
		
		mTitleTextView.setText("Word of the Day");
		mTitleTextView.setTypeface(FontFaces.Segoe_UI_Regular);
		meaning.setTypeface(FontFaces.Segoe_UI_Regular);
		longmeaning.setTypeface(FontFaces.Segoe_UI_Regular);
		getActionBar().setCustomView(mCustomView);
		getActionBar().setDisplayShowCustomEnabled(true);
		dateValue.setText(Months[date.getMonth()] + " " + date.getDate());
		// Starts at the current time; Next and Previous shift it from here.
		calendar = Calendar.getInstance();
		speaker.setOnClickListener(this);
		share.setOnClickListener(this);
		about.setOnClickListener(this);
		suggest.setOnClickListener(this);
		favourites.setOnClickListener(this);
		bookmark.setOnClickListener(this);
		suggestText = (TextView) findViewById(R.id.suggestText);
		shareText = (TextView) findViewById(R.id.shareText);
		favouritesText = (TextView) findViewById(R.id.favouritesText);
		aboutText = (TextView) findViewById(R.id.aboutText);
		suggestText.setTypeface(FontFaces.Segoe_UI_Regular);
		shareText.setTypeface(FontFaces.Segoe_UI_Regular);
		favouritesText.setTypeface(FontFaces.Segoe_UI_Regular);
		aboutText.setTypeface(FontFaces.Segoe_UI_Regular);
		// One player is created for the activity; the listeners route preparation and completion
		// back to this class.
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnPreparedListener(this);
	}

	/**
	 * The day-of-year number is used directly as the index into Data.Words; when offline, nothing
	 * is fetched and only the toast appears.
	 */
	public void Search(int day) {
		if (connection.isConnectingToInternet()) {
			new WordFetcher().execute(Data.Words[day]);
		} else {
			ShowToast();
		}

	}

	/**
	 * Moves date and calendar forward by 86,400,000 ms, so day of year 100 becomes 101, then looks
	 * up that day's word.
	 */
	public void Next(View v) {
		date = new Date(calendar.getTimeInMillis() + MILLIS_IN_DAY);
		calendar.setTimeInMillis(calendar.getTimeInMillis() + MILLIS_IN_DAY);
		Search(calendar.get(Calendar.DAY_OF_YEAR));
	}

	/**
	 * Mirror of Next: steps back one day, so day 101 becomes 100, then searches again.
	 */
	public void Previous(View v) {
		date = new Date(calendar.getTimeInMillis() - MILLIS_IN_DAY);
		calendar.setTimeInMillis(calendar.getTimeInMillis() - MILLIS_IN_DAY);
		Search(calendar.get(Calendar.DAY_OF_YEAR));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Called when prepareAsync finishes, so audio loads off the UI thread and plays only once
		// ready.
		player.start();
	}

	protected void onDestroy() {
		super.onDestroy();
		// Frees the player's native resources when the activity ends.
		player.release();
	}

	protected void onStop() {
		super.onStop();
	}

	protected void onPause() {
		super.onPause();
		Log.i("Activity Puased", "TRUE");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bookmark:
			// Adding stores the shown word with the calendar's millis as a string; deleting passes
			// the word text with an empty second field.
			DatabaseHelper db = new DatabaseHelper(this);
			if (!BOOKMARK_TOGGLE) {
				db.addWord(new Word(word.getText().toString(), Long.toString(calendar.getTimeInMillis())));
				bookmark.setBackgroundResource(R.drawable.favourite_checked);
				BOOKMARK_TOGGLE = true;
			} else {
				db.deleteWord(new Word(word.getText().toString(), ""));
				bookmark.setBackgroundResource(R.drawable.favourite_unchecked);
				BOOKMARK_TOGGLE = false;
			}

			break;
		case R.id.speaker:
			String FIRST_CHAR = Character.toString(SOUND_FILE_NAME.charAt(0));
			Log.i("FileURL", SOUND_FILE_BASE_URL + FIRST_CHAR + "/" + SOUND_FILE_NAME);
			try {
				// reset returns the player to its idle state, so setDataSource is allowed again
				// after an earlier clip.
				if (player != null)
					player.reset();
				player.setDataSource(SOUND_FILE_BASE_URL + FIRST_CHAR.toLowerCase() + "/" + SOUND_FILE_NAME);
				// A failure to set the source is only printed, and nothing plays.
				player.prepareAsync();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.suggest:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			SuggestFragment sg_fragment = new SuggestFragment();
			// Replacing the whole content area and adding to the back stack lets Back return to
			// the word screen; the about and favourites cases do the same.
			fragmentTransaction.replace(android.R.id.content, sg_fragment).addToBackStack(null);
			fragmentTransaction.commit();
			break;
		case R.id.share:
			// SaveImage writes the file only if it is absent; the stream is attached only if the
			// file exists, so a failed write still shares the text.
			Bitmap tempBMP = BitmapFactory.decodeResource(getResources(), R.drawable.notification_image);
			SaveImage(tempBMP);
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root + "/.One Word");
			String fname = "NotificationIcon.jpg";
			File file = new File(myDir, fname);
			if (file.exists()) {
				Uri contentUri = Uri.fromFile(file);
				shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			}
			shareIntent
					.putExtra(
							android.content.Intent.EXTRA_TEXT,
							"One Word is an outstanding app that let you learn a word each day,and you can boost up your vocabulary in few days.Get it from here: \nhttps://play.google.com/store/apps/details?id=com.caltedor.oneword");
			shareIntent.setType("image/*");
			// Wraps the intent in a chooser titled "Share images to..".
			startActivity(Intent.createChooser(shareIntent, "Share images to.."));
			break;
		case R.id.favourites:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			FavouritesFragment fv_fragment = new FavouritesFragment();
			fragmentTransaction.replace(android.R.id.content, fv_fragment).addToBackStack(null);
			fragmentTransaction.commit();
			break;
		case R.id.about:
			fragmentManager = getFragmentManager();
			fragmentTransaction = fragmentManager.beginTransaction();
			AboutFragment ab_fragment = new AboutFragment();
			fragmentTransaction.replace(android.R.id.content, ab_fragment).addToBackStack(null);
			fragmentTransaction.commit();
			break;
		}

	}

	/**
	 * Writes the bitmap once, as a JPEG at quality 90, into a hidden ".One Word" folder on
	 * external storage; any error is printed and the method returns normally.
	 */
	private void SaveImage(Bitmap finalBitmap) {
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/.One Word");
		myDir.mkdirs();
		String fname = "NotificationIcon.jpg";
		File file = new File(myDir, fname);
		if (!file.exists()) {
			try {
				FileOutputStream out = new FileOutputStream(file);
				finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
