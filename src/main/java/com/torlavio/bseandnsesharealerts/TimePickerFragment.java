/*
 * Shows a time picker seeded from an optional timestamp argument, then writes the chosen time onto
 * the activity's buttonTime button in the device's 12- or 24-hour format.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.Button;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        Calendar calendar = Calendar.getInstance();
        // The argument key is the R.string.setTime text. A missing value or 0 falls back to the
        // current time. getArguments() must not be null.
        Long time = getArguments().getLong(getString(R.string.setTime), 0L);
        if(time != 0L)
            calendar.setTimeInMillis(time);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
        Button buttonTime = (Button) getActivity().findViewById(R.id.buttonTime);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        SimpleDateFormat format = DateFormat.is24HourFormat(getActivity()) ? new SimpleDateFormat("HH:mm") : new SimpleDateFormat("hh:mm a");
        buttonTime.setText(format.format(new Date(calendar.getTimeInMillis())));
    }
}
