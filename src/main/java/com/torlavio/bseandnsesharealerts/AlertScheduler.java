/*
 * Reads the automaticAlert preference and, if it is on, asks AlarmManager for two wake-up
 * repeating alarms, each firing a PendingIntent that starts one fetch service. Separate request
 * codes keep the two PendingIntents apart. FLAG_UPDATE_CURRENT reuses an existing PendingIntent,
 * so calling this again replaces each alarm instead of adding a second one.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

/**
 * Sets, when automatic alerts are on, the repeating alarms that start DataFetchService (request
 * code 801) and DataFetchServiceForNews (802), with the intents AlertHelper.cancelFetchServices
 * cancels.
 */
public class AlertScheduler {

    public AlertScheduler(Context context) {
        // A missing preference counts as on, so a fresh install gets both alarms.
        if (!PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(context.getString(R.string.automaticAlert), true))
            return;
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        setAlarm(context, manager, DataFetchService.class, 801, AlarmManager.INTERVAL_FIFTEEN_MINUTES);
        setAlarm(context, manager, DataFetchServiceForNews.class, 802, AlarmManager.INTERVAL_HALF_HOUR);
    }

    private static void setAlarm(Context context, AlarmManager manager, Class<?> service, int requestCode, long interval) {
        Intent intent = new Intent(context, service);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        PendingIntent pendingIntent = PendingIntent.getService(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // The first run comes one interval from now, not immediately: 15 minutes for
        // DataFetchService and 30 for the news service. RTC_WAKEUP wakes the device for each run.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, interval, pendingIntent);
    }
}
