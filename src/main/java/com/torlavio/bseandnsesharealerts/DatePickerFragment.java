/*
 * Opens a DatePickerDialog preset from the setDate argument and, on selection, formats the date
 * into a Button of the host activity.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.Button;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Date picker that writes the chosen date into the buttonDate view of the host activity rather
 * than returning it.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Starts at the current moment, so without a preset the dialog opens on today. The
        // fragment must carry an arguments Bundle, because getArguments is dereferenced without a
        // check.
        Calendar calendar = Calendar.getInstance();
        // A missing or 0 setDate value means no preset, so today is shown.
        long date = getArguments().getLong(getString(R.string.setDate), 0L);
        if (date != 0L)
            calendar.setTimeInMillis(date);

        return new DatePickerDialog(getActivity(), this, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        Button buttonDate = (Button) getActivity().findViewById(R.id.buttonDate);
        Calendar calendar = Calendar.getInstance();
        // DatePicker months are zero-based like Calendar's, so they pass straight through. Hour
        // and minute stay at the current time, and the format below drops them.
        calendar.set(year, month, day);
        // dd-MMM-yyyy gives a two-digit day, a month abbreviation in the default locale and a
        // four-digit year. The host activity must have a Button with id buttonDate.
        buttonDate.setText(new SimpleDateFormat("dd-MMM-yyyy").format(calendar.getTime()));
    }
}
