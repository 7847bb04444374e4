/*
 * Runs an AlertScheduler construction on demand; constructing it sets the alarms, so the new
 * instance is discarded.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;

/**
 * Sets the fetch alarms again, after boot and when alerts are switched on.
 */
public class AlertRefresher implements Runnable {

    private Context context;

    public AlertRefresher(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        new AlertScheduler(context);
    }
}
