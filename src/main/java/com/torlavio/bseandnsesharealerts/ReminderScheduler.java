package com.torlavio.bseandnsesharealerts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.format.DateFormat;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReminderScheduler {
    private Context context;
    private ToDoNotifyService service;
    /**
     * Set as soon as binding is requested, so a second unbindService call does nothing.
     */
    private boolean bound;
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ToDoNotifyService.ServiceBinder binder = (ToDoNotifyService.ServiceBinder) service;
            // Set asynchronously on the main thread after bindService; it is null until then and
            // again after a disconnect.
            ReminderScheduler.this.service = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ReminderScheduler.this.service = null;
        }
    };

    public ReminderScheduler(Context context){
        this.context = context;
    }

    public void bindService(){
        Intent intent = new Intent(context, ToDoNotifyService.class);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        bound = true;
    }

    /**
     * Lets the service go; the binding screen calls it when it is destroyed.
     */
    public void unbindService(){
        if (bound) {
            context.unbindService(connection);
            bound = false;
        }
    }

    public void scheduleReminder(Calendar calendar, int  id, boolean cancel){
            // cancel is passed to the service unchanged. The toast pattern follows the device's
            // 12- or 24-hour setting, with an AM/PM marker in 12-hour mode.
            service.scheduleNotification(calendar, id, cancel);
            SimpleDateFormat format;
            if(DateFormat.is24HourFormat(context))
                format = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            else
                format = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");

            Date date = new Date(calendar.getTimeInMillis());
            Toast.makeText(context,
                    context.getString(R.string.notification) + " " + format.format(date),
                    Toast.LENGTH_LONG).show();
    }
}
