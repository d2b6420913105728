/*
 * Launches MainActivity in Robolectric for each test and checks what each screen shows once the
 * main looper idles, while WordFetcher asks the local dictionary server. MainActivity keeps its
 * views, calendar and sound name in static fields, so tests read and set them directly. Data.Words
 * is swapped for each test so that the word for a given day is known. Favourites are set up and
 * checked through DatabaseHelper itself, so the checks see the same table the screens use.
 */
package com.caltedor.oneword;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Fragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;

/** The jobs of shared/JOBS.md, each through the app's own code, against the dictionary stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OneWordTest {
	/**
	 * Static and created on the first setUp, so every test shares one server; stopDictionary
	 * closes it after the last test.
	 */
	static HttpServer dictionary;
	Application app;
	/**
	 * The shared Data.Words array, kept so that restoreWords can put it back; tests write only
	 * into the clone.
	 */
	String[] words;
	/** Day of year 162 of 2026 is June 11. */
	long june10 = new GregorianCalendar(2026, Calendar.JUNE, 10, 12, 0).getTimeInMillis();

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		if (dictionary == null) {
			dictionary = Start.startDictionary();
		}
		// Each fetch runs at once; its result reaches the screen when the main looper idles.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		words = Data.Words;
		// Cloning first keeps the words that tests write out of the shared array and out of the
		// next test.
		Data.Words = words.clone();
		// Launch shows the word at today's day of year, so this slot decides the word every test
		// starts with.
		Data.Words[Calendar.getInstance().get(Calendar.DAY_OF_YEAR)] = "Elixir";
	}

	@After
	public void restoreWords() {
		Data.Words = words;
	}

	@AfterClass
	public static void stopDictionary() {
		dictionary.stop(0);
	}

	MainActivity launch() {
		// setup() takes the activity through create, start, resume and visible; the idle then
		// delivers the fetch result and the posted interstitial load.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static int drawableOf(View view) {
		// The resource id the background was inflated from, which is how the bookmark's checked
		// state is read.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	void save(String word, long time) {
		// Stored as the app stores a bookmark, with the time in ms as text, which the bookmark
		// test reads back from column 2.
		new DatabaseHelper(app).addWord(new Word(word, Long.toString(time)));
	}

	/**
	 * Number of rows held for the word, so 0 once it has been unsaved.
	 */
	int saved(String word) {
		DatabaseHelper db = new DatabaseHelper(app);
		Cursor cursor = db.getWord(word);
		int count = cursor.getCount();
		cursor.close();
		db.close();
		return count;
	}

	@Test
	public void launchShowsTheWordOfTheDay() {
		MainActivity activity = launch();
		Calendar today = Calendar.getInstance();
		assertEquals("Word of the Day", ((TextView) activity.getActionBar().getCustomView()).getText().toString());
		// The date shows as the month name and the day of month, e.g. "June 10".
		assertEquals(MainActivity.Months[today.get(Calendar.MONTH)] + " " + today.get(Calendar.DAY_OF_MONTH),
				MainActivity.dateValue.getText().toString());
		assertEquals("Elixir", MainActivity.word.getText().toString());
		assertEquals("E*lix\"ir", MainActivity.pronounciation.getText().toString());
		assertEquals("n.", MainActivity.functional.getText().toString());
		assertTrue(MainActivity.meaning.getText().toString().startsWith("(Med.) A tincture"));
		assertTrue(MainActivity.longmeaning.getText().toString().contains("4. Any cordial or substance which invigorates."));
		// GONE proves that onPostExecute ran to its end.
		assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
	}

	@Test
	public void offlineShowsTheToastAndFetchesNothing() {
		// With no active network ConnectionDetector reports false, so launch toasts and the word
		// view stays empty.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		launch();
		assertEquals("No internet connection", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		assertEquals("", MainActivity.word.getText().toString());
	}

	@Test
	public void aWordTheServiceLacksShowsWithEmptyFields() {
		// The test takes Zaftig to be missing from the dictionary data, so the answer is an empty
		// entry_list and only the word is filled.
		Data.Words[Calendar.getInstance().get(Calendar.DAY_OF_YEAR)] = "Zaftig";
		launch();
		assertEquals("Zaftig", MainActivity.word.getText().toString());
		assertEquals("", MainActivity.pronounciation.getText().toString());
		assertEquals("", MainActivity.meaning.getText().toString());
		assertEquals(View.GONE, MainActivity.progressBar.getVisibility());
	}

	@Test
	public void nextAndPreviousStepOneDayAndFetchThatDaysWord() {
		MainActivity activity = launch();
		// June 10 at noon is day 161; next goes to day 162 (June 11), and previous comes back to
		// 161.
		MainActivity.calendar.setTimeInMillis(june10);
		Data.Words[162] = "Zephyr";
		Data.Words[161] = "Brood";
		activity.findViewById(R.id.next).performClick();
		idle();
		assertEquals("June 11", MainActivity.dateValue.getText().toString());
		assertEquals("Zephyr", MainActivity.word.getText().toString());
		activity.findViewById(R.id.previous).performClick();
		idle();
		assertEquals("June 10", MainActivity.dateValue.getText().toString());
		assertEquals("Brood", MainActivity.word.getText().toString());
	}

	@Test
	public void speakerPlaysTheEntrysSoundFile() throws Exception {
		MainActivity activity = launch();
		// This URL must be registered with ShadowMediaPlayer, or setDataSource throws for an
		// unknown source.
		DataSource sound = DataSource.toDataSource("http://media.merriam-webster.com/soundc11/e/elixir01.wav");
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1000, 0));
		activity.findViewById(R.id.speaker).performClick();
		idle();
		// player is a private static field of MainActivity, so it is read through reflection.
		Field field = MainActivity.class.getDeclaredField("player");
		field.setAccessible(true);
		ShadowMediaPlayer player = shadowOf((MediaPlayer) field.get(null));
		assertEquals(sound, player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
	}

	@Test
	public void bookmarkSavesTheWordAndPressedAgainRemovesIt() {
		MainActivity activity = launch();
		View bookmark = activity.findViewById(R.id.bookmark);
		bookmark.performClick();
		Cursor cursor = new DatabaseHelper(app).getWord("Elixir");
		assertTrue(cursor.moveToFirst());
		assertEquals(Long.toString(MainActivity.calendar.getTimeInMillis()), cursor.getString(2));
		cursor.close();
		assertEquals(R.drawable.favourite_checked, drawableOf(bookmark));
		// A second press deletes the row and unchecks the icon, so the bookmark toggles.
		bookmark.performClick();
		assertEquals(0, saved("Elixir"));
		assertEquals(R.drawable.favourite_unchecked, drawableOf(bookmark));
	}

	@Test
	public void aSavedWordShowsCheckedWhenFetched() {
		// A saved word fetched at launch starts checked, so the first press unsaves it instead of
		// adding a second row.
		save("Elixir", june10);
		MainActivity activity = launch();
		assertEquals(R.drawable.favourite_checked, drawableOf(activity.findViewById(R.id.bookmark)));
		activity.findViewById(R.id.bookmark).performClick();
		assertEquals(0, saved("Elixir"));
	}

	/** Taps one of the main screen's buttons and hands back the screen it opens over the content. */
	static Fragment open(MainActivity activity, int button) {
		activity.findViewById(button).performClick();
		idle();
		// The opened screen replaces android.R.id.content, so the fragment found there is the one
		// just opened.
		return activity.getFragmentManager().findFragmentById(android.R.id.content);
	}

	ListView openFavourites(MainActivity activity) {
		return (ListView) open(activity, R.id.favourites).getView().findViewById(R.id.listView1);
	}

	@Test
	public void favouritesListsSavedWordsAndATappedRowOpensItsWordAndDate() {
		save("Zephyr", june10);
		// Two rows are saved so that the alternating row colours can be checked.
		save("Brood", june10);
		MainActivity activity = launch();
		ListView list = openFavourites(activity);
		assertEquals("Favourites", MainActivity.mTitleTextView.getText().toString());
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("Zephyr", ((TextView) first.findViewById(R.id.ColCode)).getText().toString());
		// Rows alternate colours: the first uses word_item_color and the second plain white
		// (0xFFFFFFFF).
		assertEquals(app.getResources().getColor(R.color.word_item_color), ((ColorDrawable) first.getBackground()).getColor());
		assertEquals(0xFFFFFFFF, ((ColorDrawable) second.getBackground()).getColor());
		first.performClick();
		idle();
		// Tapping a row closes the list with an empty back stack and shows that word, checked,
		// under its saved day.
		assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
		assertEquals("Zephyr", MainActivity.word.getText().toString());
		// June 10 comes from the saved time, not from today's date.
		assertEquals("June 10", MainActivity.dateValue.getText().toString());
		assertEquals("Word of the Day", MainActivity.mTitleTextView.getText().toString());
		assertEquals(R.drawable.favourite_checked, drawableOf(MainActivity.bookmark));
	}

	@Test
	public void aFavouritesRowsBookmarkRemovesItAndRefreshesTheList() {
		save("Zephyr", june10);
		save("Brood", june10);
		ListView list = openFavourites(launch());
		// The row's own bookmark removes the word, and the adapter's count drops from 2 to 1
		// straight away.
		list.getAdapter().getView(0, null, list).findViewById(R.id.bookmark).performClick();
		assertEquals(0, saved("Zephyr"));
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Removed from favourites", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
	}

	@Test
	public void favouritesWithNoneSavedShowsNofav() {
		ListView list = openFavourites(launch());
		// nofav sits beside the list in its parent layout and is visible when nothing is saved.
		assertEquals(View.VISIBLE, ((View) list.getParent()).findViewById(R.id.nofav).getVisibility());
	}

	@Test
	public void suggestSubmitClearsBothFieldsAndBackRestoresTheTitle() {
		MainActivity activity = launch();
		SuggestFragment suggest = (SuggestFragment) open(activity, R.id.suggest);
		assertEquals("Suggest Us", MainActivity.mTitleTextView.getText().toString());
		suggest.word.setText("Petrichor");
		suggest.desc.setText("The smell of rain");
		// Submitting empties both fields and shows a thank-you toast.
		suggest.submit.performClick();
		assertEquals("", suggest.word.getText().toString());
		assertEquals("", suggest.desc.getText().toString());
		assertEquals("Thanks for your suggestion", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
		// Back pops the back stack, as Activity.onBackPressed does (Robolectric's only finishes).
		activity.getFragmentManager().popBackStack();
		idle();
		assertEquals("Word of the Day", MainActivity.mTitleTextView.getText().toString());
	}

	@Test
	public void aboutShowsItsTextsAndBackRestoresTheTitle() {
		MainActivity activity = launch();
		Fragment about = open(activity, R.id.about);
		assertEquals("About", MainActivity.mTitleTextView.getText().toString());
		// Each of the three about texts must be non-empty.
		for (int id : new int[] { R.id.aboutText, R.id.aboutOtherText, R.id.aboutOtherTextBelow }) {
			assertFalse(((TextView) about.getView().findViewById(id)).getText().toString().isEmpty());
		}
		activity.getFragmentManager().popBackStack();
		idle();
		assertEquals("Word of the Day", MainActivity.mTitleTextView.getText().toString());
	}

	@Test
	public void shareWritesTheImageAndOpensTheChooser() {
		MainActivity activity = launch();
		activity.findViewById(R.id.share).performClick();
		// The image is written under a hidden ".One Word" folder on external storage, and that
		// file's Uri is what gets shared.
		File image = new File(Environment.getExternalStorageDirectory(), ".One Word/NotificationIcon.jpg");
		assertTrue(image.length() > 0);
		// The share press starts a chooser wrapping an ACTION_SEND intent that carries the app's
		// text and the image as its stream.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("One Word is an outstanding app"));
		assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void firstLaunchSetsTheDailyAlarmWhichNotifiesTheDaysWord() {
		launch();
		// firstlaunch is "true" after the first launch; aLaterLaunchSetsNoAlarm presets it to take
		// the other path.
		assertEquals("true", app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("firstlaunch", null));
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		// Firing sends the alarm's pending intent, and the idle lets the resulting notification be
		// posted with today's word.
		alarms.fireAlarm(alarm);
		idle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals("WORD OF THE DAY", shadowOf(notification).getContentTitle().toString());
		assertEquals("Elixir", shadowOf(notification).getContentText().toString());
		assertEquals(new ComponentName(app, MainActivity.class), shadowOf(notification.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void aLaterLaunchSetsNoAlarm() {
		// Presetting the flag makes launch treat this as a later launch, so no alarm is scheduled.
		app.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putString("firstlaunch", "true").commit();
		launch();
		assertTrue(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
	}

	@Test
	public void theBannerLoadsAndTheInterstitialShowsOnceLoaded() {
		MainActivity activity = launch();
		// The banner's text reads "Ad" only after loadAd, so this shows that the banner was
		// loaded.
		assertEquals("Ad", ((AdView) activity.findViewById(R.id.adView)).getText().toString());
		// One log line from show() means the interstitial was shown exactly once, after its posted
		// load ran during the idle.
		assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
	}
}
