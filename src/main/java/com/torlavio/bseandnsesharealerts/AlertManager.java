/*
 * Keeps one started flag that gates a scheduled callback. start sets it and registers this object
 * with CallRecordHelper.scheduleCallbackCheck, and each check that arrives starts a NewsLoader
 * only while the flag holds.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;

import java.util.Calendar;

/**
 * Fetches the announcements again in the background while the inbox is open. start() asks
 * CallRecordHelper.scheduleCallbackCheck, which lets the check through only when the last fetch is
 * at least four minutes old; after stop() a check fetches nothing.
 */
public class AlertManager implements ScheduleTodoCallback {

    private Context context;
    private boolean started = false;

    public AlertManager(Context context) {
        this.context = context;
    }

    public void start() {
        started = true;
        CallRecordHelper.scheduleCallbackCheck(context, true, this);
    }

    public void stop() {
        // Only clears the flag; a check already scheduled still arrives, but finds the flag false
        // and does nothing.
        started = false;
    }

    @Override
    public void onScheduleCheck(Calendar calendar) {
        if (started)
            new NewsLoader(context, null, this).execute();
    }
}
