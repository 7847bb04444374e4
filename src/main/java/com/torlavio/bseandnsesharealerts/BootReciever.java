/*
 * Runs when the device finishes booting and, unless the automaticAlert preference is off (it
 * defaults to true), starts three background services. These are started as foreground services on
 * Android O and later and as plain services before that. Each start has its own try block, so one
 * failure does not stop the rest, and the exceptions are ignored. Afterwards AlertRefresher and
 * ReminderLoader run directly on the calling thread.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

public class BootReciever extends BroadcastReceiver {
    public BootReciever(){}
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any action other than boot completed is ignored.
        if(intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
        {
            // A missing preference counts as on, so the services start after the first boot.
            boolean isActive = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.automaticAlert), true);
            if (isActive) {
                // From Android O on, background starts here use startForegroundService instead of
                // startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        context.startForegroundService(new Intent(context, DataFetchService.class));
                    } catch (Exception e) {
                    }
                    try {
                        context.startForegroundService(new Intent(context, DataFetchServiceForNews.class));
                    } catch (Exception e) {
                    }
                    try {
                        context.startForegroundService(new Intent(context, NotifyService.class));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        context.startService(new Intent(context,
                                DataFetchService.class));
                    } catch (Exception e) {
                    }
                    try {
                        context.startService(new Intent(context,
                                DataFetchServiceForNews.class));
                    } catch (Exception e) {
                    }
                    try {
                        context.startService(new Intent(context,
                                NotifyService.class));
                    } catch (Exception e) {
                    }
                }
                (new AlertRefresher(context)).run();
                (new ReminderLoader(context)).run();
            }
        }
    }
}
