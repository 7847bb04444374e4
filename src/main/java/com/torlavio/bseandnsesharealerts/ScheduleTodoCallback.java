/*
 * One-method callback; AlertManager implements it to start a fetch when a check passes.
 */
package com.torlavio.bseandnsesharealerts;

import java.util.Calendar;

/**
 * Told by CallRecordHelper.scheduleCallbackCheck when a scheduled check lets it through.
 */
public interface ScheduleTodoCallback {
    void onScheduleCheck(Calendar calendar);
}
