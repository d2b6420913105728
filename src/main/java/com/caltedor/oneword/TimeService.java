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

/**
 * Receives the daily alarm and posts the word-of-the-day notification. SetAlarm schedules that
 * alarm.
 */
public class TimeService extends BroadcastReceiver {
    /**
     * 24 h × 60 min × 60 s × 1000 ms.
     */
    public static final long DAY_INTERVAL = 86400000;
    public static final String ONE_TIME = "onetime";
    /**
     * Used as both the PendingIntent request code and the notification id, so each new
     * notification replaces the last one.
     */
    int HELLO_ID = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService("power");
        // Level 1 is a partial wake lock. It keeps the CPU on until the notification has been
        // posted.
        PowerManager.WakeLock wl = pm.newWakeLock(1, "YOUR TAG");
        wl.acquire();
        showNotification(context);
        wl.release();
    }

    public void SetAlarm(Context context) {
        Log.i("Alarm Manager Status", "Starting..");
        AlarmManager am = (AlarmManager) context.getSystemService("alarm");
        Intent intent = new Intent(context, TimeService.class);
        intent.putExtra(ONE_TIME, Boolean.FALSE);
        // Repeated calls produce an equal PendingIntent, so AlarmManager replaces the earlier
        // alarm instead of adding another.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, intent, 0);
        // Type 0 is RTC_WAKEUP. The first delivery is immediate, then one every DAY_INTERVAL.
        am.setRepeating(0, System.currentTimeMillis(), 86400000L, pi);
    }

    public Bitmap getScaledBitmap(Bitmap largebitmap, Context context) {
        Resources res = context.getResources();
        DisplayMetrics metrics = res.getDisplayMetrics();
        // The side is 64 × densityDpi / 160, e.g. 240 dpi gives 96. Any other density returns the
        // bitmap unscaled.
        switch (metrics.densityDpi) {
            case 120:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 48, 48, false);
                break;
            case 160:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 64, 64, false);
                break;
            case 240:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 96, 96, false);
                break;
            case 320:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 128, 128, false);
                break;
            case 480:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 192, 192, false);
                break;
            case 640:
                largebitmap = Bitmap.createScaledBitmap(largebitmap, 256, 256, false);
                break;
        }
        return largebitmap;
    }

    public void showNotification(Context context) {
        NotificationManager nm = (NotificationManager) context.getSystemService("notification");
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, this.HELLO_ID, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);
        // Type 2 is the default notification sound.
        Uri soundUri = RingtoneManager.getDefaultUri(2);
        Bitmap largebitmap = BitmapFactory.decodeResource(res, R.drawable.notification_image);
        largebitmap = getScaledBitmap(largebitmap, context);
        // Calendar field 6 is DAY_OF_YEAR, which runs from 1 to 366, so Data.Words needs an entry
        // at each of those indexes.
        builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.notification_image).setLargeIcon(largebitmap).setAutoCancel(true).setContentTitle("WORD OF THE DAY").setContentInfo("Tap to see details").setContentText(Data.Words[Calendar.getInstance().get(6)]).setSound(soundUri);
        Notification notification = builder.build();
        nm.notify(this.HELLO_ID, notification);
    }
}
