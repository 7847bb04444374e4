/*
 * onStartCommand goes to the foreground first on O and later, then calls fetch. Subclasses
 * override fetch to run other loaders; the default starts a NewsLoader with no list and no
 * callback. START_STICKY asks the system to restart the service after it is killed.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.service.notification.StatusBarNotification;

/**
 * Started by its alarm, at boot and by the alerts switch: fetches the announcements silently. On
 * O and later it runs in the foreground under the permanent notification.
 */
public class DataFetchService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            runInForeground(this);
        fetch();
        return START_STICKY;
    }

    protected void fetch() {
        new NewsLoader(this, null, null).execute();
    }

    static void runInForeground(Service service) {
        AlertHelper.showPermanentNotification(service);
        NotificationManager manager = (NotificationManager) service.getSystemService(NOTIFICATION_SERVICE);
        // startForeground is called with the active notification whose id is 1; if none has that
        // id, it is not called. Both shown callers reach this only on O or later, above the API
        // level getActiveNotifications needs.
        for (StatusBarNotification shown : manager.getActiveNotifications()) {
            if (shown.getId() == 1)
                service.startForeground(1, shown.getNotification());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
