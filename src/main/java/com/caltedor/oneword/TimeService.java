/*
 * Schedules and handles a daily broadcast that posts a "word of the day" notification. SetAlarm
 * registers a repeating RTC_WAKEUP alarm aimed back at this receiver, and each delivery lands in
 * onReceive, which holds a wake lock while showNotification builds the notification. The text
 * comes from Data.Words indexed by today's day of year, the large icon is rescaled for the screen
 * density, and tapping the notification opens MainActivity.
 */
package com.caltedor.oneword;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.Calendar;

public class TimeService extends BroadcastReceiver {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000.
     */
    public static final long DAY_INTERVAL = 86400000;
    public static final String ONE_TIME = "onetime";
    /**
     * Left at 0 in this class, so each notify call replaces the previous notification instead of
     * stacking a new one.
     */
    int NOTIFICATION_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU on until the notification has been posted.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
        wl.acquire();
        showNotification(context);
        wl.release();
    }

    public void SetAlarm(Context context) {
        Log.i("Alarm Manager Status", "Starting..");
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, TimeService.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        // Request code 0 and no flags, so calling SetAlarm again matches the same PendingIntent,
        // and setRepeating replaces the earlier alarm instead of adding a second one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        // The first delivery is immediate, then one every DAY_INTERVAL.
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), DAY_INTERVAL, pi);
    }

    public Bitmap getScaledBitmap(Bitmap largebitmap, Context context) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // Each target size is 64 × densityDpi / 160 pixels, so DENSITY_HIGH (240) gives 96 × 96.
        // Densities without a case, such as 213 or 400, return the bitmap at its decoded size.
        // Passing false as the filter flag means nearest-neighbour sampling.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 48, 48, false);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 64, 64, false);
                break;
            case DisplayMetrics.DENSITY_HIGH:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 96, 96, false);
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 128, 128, false);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 192, 192, false);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 256, 256, false);
                break;
        }
        return largebitmap;
    }

    public void showNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with the same request code before
        // this one is made.
        PendingIntent contentIntent = PendingIntent.getActivity(context, this.NOTIFICATION_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largebitmap = BitmapFactory.decodeResource(res, R.drawable.notification_image);
        largebitmap = getScaledBitmap(largebitmap, context);
        // DAY_OF_YEAR runs from 1 to 366, so Data.Words needs an entry at each of those indexes.
        builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.notification_image).setLargeIcon(largebitmap).setAutoCancel(true).setContentTitle("WORD OF THE DAY").setContentInfo("Tap to see details").setContentText(Data.Words[Calendar.getInstance().get(Calendar.DAY_OF_YEAR)]).setSound(soundUri);
        Notification notification = builder.build();
        nm.notify(this.NOTIFICATION_ID, notification);
    }
}
