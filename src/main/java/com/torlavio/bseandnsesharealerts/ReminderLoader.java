package com.torlavio.bseandnsesharealerts;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Sets the reminder alarms again after boot, for to-dos whose reminder is on, that are neither
 * cancelled nor done, and whose reminder time is still ahead.
 */
public class ReminderLoader implements Runnable {

    private Context context;

    public ReminderLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        for (ToDoItem todo : new StockDatabaseHelper(context).getAllTodos()) {
            // Status is compared against the Cancel and Done string resources, so it must hold
            // exactly that text to be skipped.
            if (todo.getType() != 1 || context.getString(R.string.Cancel).equals(todo.getStatus())
                    || context.getString(R.string.Done).equals(todo.getStatus()))
                continue;
            // Each to-do is parsed in its own try block, so an unparseable date is printed and
            // skipped without stopping the rest.
            try {
                // Same patterns as the to-do editor: sequence 24 is the 24-hour clock.
                SimpleDateFormat format = new SimpleDateFormat(todo.getSequence() == 24
                        ? "dd-MMM-yyyy HH:mm" : "dd-MMM-yyyy hh:mm a");
                Calendar calendar = Calendar.getInstance();
                // The offset is in minutes, so an offset of 15 moves the alarm 900000 ms before
                // the due time. The 60000L literal keeps the product a long.
                calendar.setTimeInMillis(format.parse(todo.getDateTime()).getTime()
                        - todo.getReminderOffset() * 60000L);
                if (calendar.after(Calendar.getInstance()))
                    ToDoNotifyService.setReminderAlarm(context, calendar, todo.getTaskId(), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
