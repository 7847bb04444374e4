/*
 * A bound service whose only work is placing reminder alarms: a client binds, takes the service
 * from ServiceBinder and calls scheduleNotification. That call goes to the static
 * setReminderAlarm, which other code can also call with any Context. When the alarm fires, it
 * starts NotifyService with the notify flag and the to-do id as extras.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.Calendar;

/**
 * Bound by ReminderScheduler: sets the alarm that starts NotifyService for a to-do's reminder.
 */
public class ToDoNotifyService extends Service {

    /**
     * One binder for the service's lifetime; every bind gets this same instance.
     */
    private final IBinder binder = new ServiceBinder();

    public class ServiceBinder extends Binder {
        public ToDoNotifyService getService() {
            return ToDoNotifyService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * The alarm fires at calendar's time; with cancel, the one set before for this to-do is
     * cancelled first.
     */
    public void scheduleNotification(Calendar calendar, int id, boolean cancel) {
        setReminderAlarm(this, calendar, id, cancel);
    }

    /**
     * The PendingIntent is the one showTodoCancelDialog cancels: NotifyService, request code id.
     */
    static void setReminderAlarm(Context context, Calendar calendar, int id, boolean cancel) {
        Intent intent = new Intent(context, NotifyService.class);
        intent.putExtra(context.getString(R.string.INTENT_NOTIFY), true);
        intent.putExtra(context.getString(R.string.todolistID), id);
        // The request code id keeps one PendingIntent per to-do, because extras alone don't make
        // two intents distinct; FLAG_UPDATE_CURRENT writes this call's extras into an existing
        // one.
        PendingIntent pendingIntent = PendingIntent.getService(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (cancel)
            am.cancel(pendingIntent);
        // RTC_WAKEUP reads calendar as wall-clock milliseconds and wakes the device; a time
        // already past fires at once.
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
    }
}
