package com.torlavio.bseandnsesharealerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AddTodoActivity extends AppCompatActivity {
    private EditText subjectField;
    private EditText descriptionField;
    private Button dateButton;
    private Button timeButton;
    private CheckBox reminderCheckBox;
    private EditText minutesField;
    /**
     * Decides whether saving updates the stored item or inserts a new one.
     */
    private  boolean isEdit;
    private int todoId ;
    private ToDoItem todoItem;
    private ReminderScheduler alarmScheduler;
    private AdBannerHelper adBanner;

    private void updateTodo(){
        StockDatabaseHelper dbHelper = new StockDatabaseHelper(this);
        todoItem = dbHelper.getTodo(todoId);

            if (subjectField.getText() != null) {
                todoItem.setTitle(subjectField.getText().toString());
            }
            if (descriptionField.getText() != null) {
                todoItem.setDescription(descriptionField.getText().toString());
            }
        Button dBtn = (Button) findViewById(R.id.buttonDate);
        Button tBtn = (Button) findViewById(R.id.buttonTime);
        // The date and time button texts are joined with one space. The reminder step and
        // onCreate's edit branch split this text again.
        todoItem.setDateTime(dBtn.getText() + " " + tBtn.getText());
            if (reminderCheckBox.isChecked()){
                todoItem.setType(1);
                // When the box is checked, validateInputs has already required a positive integer,
                // so this parse does not fail.
                todoItem.setReminderOffset(Integer.parseInt(minutesField.getText().toString()));
            } else {
               // With the box unchecked the offset is not set, so an edited item keeps its stored
               // offset.
               todoItem.setType(0);
            }
        if (DateFormat.is24HourFormat(this)){
             todoItem.setSequence(24);
        } else {
            todoItem.setSequence(12);
        }
        dbHelper.updateTodo(todoItem);
        String format;
        if (todoItem.getType()==1){
            try {
                Calendar calendar = Calendar.getInstance();
                if (DateFormat.is24HourFormat(this)) {
                    format = "dd-MMM-yyyy HH:mm";
                } else {
                    format = "dd-MMM-yyyy hh:mm a";
                }
                // The pattern follows the current clock setting, so it matches the time text only
                // if that setting has not changed since the button text was written.
                SimpleDateFormat form = new SimpleDateFormat(format);
                calendar.setTime(form.parse(todoItem.getDateTime()));
                // The offset in minutes is turned into milliseconds: 10 minutes × 60000 moves the
                // alarm 600000 ms earlier.
                long alarmTime = calendar.getTimeInMillis() - todoItem.getReminderOffset() * 60000L;
                calendar.setTime(new Date(alarmTime));
                alarmScheduler.scheduleReminder(calendar,todoItem.getTaskId(),true);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Creates an item with an id one past the highest stored id, inserts it, and schedules its
     * reminder like updateTodo.
     */
    private void saveNewTodo() {
        StockDatabaseHelper dbHelper = new StockDatabaseHelper(this);
        todoItem = new ToDoItem();
        todoItem.setTaskId(dbHelper.getLastTodoId()+1);
        if (subjectField.getText() != null) {
            todoItem.setTitle(subjectField.getText().toString());
        }
        if (descriptionField.getText() != null) {
            todoItem.setDescription(descriptionField.getText().toString());
        }
        Button dBtn = (Button) findViewById(R.id.buttonDate);
        Button tBtn = (Button) findViewById(R.id.buttonTime);
        todoItem.setDateTime(dBtn.getText() + " " + tBtn.getText());
        if (reminderCheckBox.isChecked()){
            todoItem.setType(1);
            todoItem.setReminderOffset(Integer.parseInt(minutesField.getText().toString()));
        } else {
            todoItem.setType(0);
        }
        if (DateFormat.is24HourFormat(this)){
            todoItem.setSequence(24);
        } else {
            todoItem.setSequence(12);
        }
        dbHelper.insertTodo(todoItem);
        String format;
        if (todoItem.getType()==1){
            try {
                Calendar calendar = Calendar.getInstance();
                if (DateFormat.is24HourFormat(this)) {
                    format = "dd-MMM-yyyy HH:mm";
                } else {
                    format = "dd-MMM-yyyy hh:mm a";
                }
                SimpleDateFormat form = new SimpleDateFormat(format);
                calendar.setTime(form.parse(todoItem.getDateTime()));
                long alarmTime = calendar.getTimeInMillis() - todoItem.getReminderOffset() * 60000L;
                calendar.setTime(new Date(alarmTime));
                alarmScheduler.scheduleReminder(calendar,todoItem.getTaskId(), false);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears old errors, then checks the title, then the description, then the minutes only when
     * the reminder is checked. Only the first failing field gets an error and focus; returns true
     * when all checks pass.
     */
    private boolean validateInputs(){
        boolean isError = false;
        View focusView = null;
        subjectField.setError(null);
        descriptionField.setError(null);
        minutesField.setError(null);
        if (TextUtils.isEmpty(subjectField.getText())) {
            subjectField.setError(getString(R.string.error_field_title));
            focusView = subjectField;
            isError = true;
        }
        else if (TextUtils.isEmpty(descriptionField.getText())) {
            descriptionField.setError(getString(R.string.error_invalid_msg));
            focusView = descriptionField;
            isError = true;
        }
        else if (reminderCheckBox.isChecked()) {
            try {
                // Zero, negative, empty or non-numeric minutes all count as errors; for example
                // "0" is refused.
                if (minutesField.getText() == null || Integer.parseInt(minutesField.getText().toString()) <= 0 ) {
                    isError = true;
                }
            } catch (NumberFormatException e) {
                // an empty or non-numeric minutes value is invalid
                isError = true;
            }
                   if (isError) {
                       minutesField.setError(getString(R.string.error_invalid_Min));
                       focusView = minutesField;
                       isError = true;
                   }
        }
            // focusView is set on every error path, so it is not null here.
            if (isError) {
                focusView.requestFocus();
            } else {
                return true;
            }
        return false;
    }
    /**
     * Parses the button's time text into a Calendar and passes its milliseconds to the fragment.
     * If parsing fails, the Calendar keeps the current time.
     */
    public void showTimePicker (View view, String currentTime) {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle bundle = new Bundle();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format;
        if (DateFormat.is24HourFormat(this)) {
            format = new SimpleDateFormat("HH:mm");
        } else {
            format = new SimpleDateFormat("hh:mm a");
        }
        try {
            calendar.setTime(format.parse(currentTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        bundle.putLong(getString(R.string.setTime),calendar.getTimeInMillis());
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), getString(R.string.timePicker));
    }

    /**
     * Works like showTimePicker but parses the "dd-MMM-yyyy" date text. If parsing fails, the
     * current date is used.
     */
    public void showDatePicker (View view, String currentDate) {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle bundle = new Bundle();
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        try {
            calendar.setTime(format.parse(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        bundle.putLong(getString(R.string.setDate),calendar.getTimeInMillis());
        fragment.setArguments(bundle);
        fragment.show(getSupportFragmentManager(), getString(R.string.datePicker));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_todo);
        adBanner = new AdBannerHelper(this);
        adBanner.loadBottomBanner(this,R.id.Add_TODO_Act_ID, R.string.ad_unit_id_ToDO_Edit);
        Intent intent = getIntent();
         subjectField = (EditText) findViewById(R.id.editTextSub);
         descriptionField = (EditText) findViewById(R.id.editTextDes);
         reminderCheckBox = (CheckBox) findViewById(R.id.checkbox);
         dateButton = (Button) findViewById(R.id.buttonDate);
         timeButton = (Button) findViewById(R.id.buttonTime);
         minutesField = (EditText) findViewById(R.id.editTextMinutes);
        isEdit = intent.getBooleanExtra(getString(R.string.isEdit), false);
        if (!isEdit) {
            // A new item starts with the current date and time, in the format that matches the
            // clock setting.
            String date = new SimpleDateFormat("dd-MMM-yyyy").format(new Date());
            String time;
            if (DateFormat.is24HourFormat(this)) {
                  time = new SimpleDateFormat("HH:mm")
                        .format(new Date());
            } else {
                  time = new SimpleDateFormat("hh:mm a")
                        .format(new Date());
            }
            dateButton = (Button) findViewById(R.id.buttonDate);
            dateButton.setText(date);
            timeButton.setText(time);
            minutesField = (EditText) findViewById(R.id.editTextMinutes);
            // The minutes default comes from the TEN string resource.
            minutesField.setText(getString(R.string.TEN));
        } else {
             todoId = intent.getIntExtra(getString(R.string.ToDoid), 0);
            StockDatabaseHelper dbHelper = new StockDatabaseHelper(this);
            ToDoItem todoItem = dbHelper.getTodo(todoId);
            // The first part is the date. The remaining parts are joined back together as the
            // time, so the AM/PM part of "hh:mm a" is kept. Each part gets a space in front, so
            // the time text starts with a space.
            String dateTimeParts[] = todoItem.getDateTime().split(" ");
            dateButton.setText(dateTimeParts[0]);
            String time ="";

            for (int i = 1; i < dateTimeParts.length; i++) {
                time += " " + dateTimeParts[i];
            }
            timeButton.setText(time);
            minutesField.setText(String.valueOf(todoItem.getReminderOffset()));
            subjectField.setText(todoItem.getTitle());
            descriptionField.setText(todoItem.getDescription());
            // Type 1 marks an active reminder, so it checks the box.
            if (todoItem.getType()==  1) {
                reminderCheckBox.setChecked(true);
            } else {
                reminderCheckBox.setChecked(false);
            }
            }
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(v, dateButton.getText().toString());
            }
        });
        timeButton = (Button) findViewById(R.id.buttonTime);
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimePicker(v, timeButton.getText().toString());
            }
        });
        reminderCheckBox = (CheckBox) findViewById(R.id.checkbox);
        // Checking or unchecking the box enables or disables the minutes field.
        reminderCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    minutesField.setEnabled(isChecked);
            }
        });
        // The save methods schedule reminders through this binding. onDestroy unbinds it.
        alarmScheduler = new ReminderScheduler(this);
        alarmScheduler.bindService();
    }
    @Override
    protected void onStop() {
        super.onStop();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.todosave, menu);
        return true;
    }
    @Override
    protected void onDestroy() {
        adBanner.destroy();
        alarmScheduler.unbindService();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean isHandled = true;
        // The screen closes only after validation passes. Otherwise it stays open with the error
        // shown.
        if (item.getItemId() == R.id.action_todosave) {
            if (validateInputs()) {
                if (isEdit) {
                    updateTodo();
                    finish();
                } else {
                    saveNewTodo();
                    finish();
                }
            }
        } else {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }
    @Override
    protected void onPause() {
        adBanner.pause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        adBanner.resume();
    }
}
