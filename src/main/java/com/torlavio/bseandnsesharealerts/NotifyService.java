package com.torlavio.bseandnsesharealerts;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started by a to-do's reminder alarm with INTENT_NOTIFY: posts the to-do as a notification that
 * opens the to-do list. Started otherwise (boot, alerts switch) it keeps running, in the
 * foreground on O and later.
 */
public class NotifyService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getBooleanExtra(getString(R.string.INTENT_NOTIFY), false)) {
            ToDoItem todo = new StockDatabaseHelper(this).getTodo(intent.getIntExtra(getString(R.string.todolistID), 0));
            // A missing id looks up 0, and a to-do that no longer exists is skipped, so nothing is
            // shown.
            if (todo != null)
                showNotification(todo);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            DataFetchService.runInForeground(this);
        }
        return START_STICKY;
    }

    private void showNotification(ToDoItem todo) {
        String channelId = getString(R.string.app_name);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists has no effect, so this can run before every
            // post. The channel id and name are both the app name.
            manager.createNotificationChannel(new NotificationChannel(channelId, channelId,
                    NotificationManager.IMPORTANCE_HIGH));
        }
        // The task id is both the request code and the notification id. Each to-do therefore gets
        // its own PendingIntent and notification, and posting the same to-do again replaces its
        // earlier notification.
        PendingIntent openList = PendingIntent.getActivity(this, todo.getTaskId(),
                new Intent(this, TODOActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        // setAutoCancel removes the notification when it is tapped, and the big text style shows
        // the whole description when the notification is expanded.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.smallappicon)
                .setContentTitle(todo.getTitle())
                .setContentText(todo.getDescription())
                .setStyle(new NotificationCompat.BigTextStyle().bigText(todo.getDescription()))
                .setContentIntent(openList)
                .setAutoCancel(true);
        manager.notify(todo.getTaskId(), builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
