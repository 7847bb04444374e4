/*
 * Robolectric tests drive the to-do screens end to end: they seed rows through the database helper
 * or through the editor, tap list rows and dialog buttons, and then check the stored rows, the
 * reminder alarms and the posted notifications. All helpers share the application context. idle()
 * must follow any click whose effect is queued, so that the next assertion sees it. Reminder times
 * are always checked as the due time minus the offset in minutes.
 */
package com.torlavio.bseandnsesharealerts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.view.menu.MenuBuilder;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TodoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Rule
    public Exchange exchange = new Exchange();

    private void idle() { // the main looper and the list filter's thread
        for (Looper l : ShadowLooper.getAllLoopers())
            shadowOf(l).idle();
    }

    /**
     * Clicks a button of the most recently shown alert dialog, so each press acts on whichever
     * dialog the step before it opened.
     */
    private void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    /**
     * Keeps only the alarms whose pending intent targets NotifyService, so any other alarm cannot
     * disturb the size checks.
     */
    private List<ScheduledAlarm> reminders() {
        List<ScheduledAlarm> out = new ArrayList<>();
        for (ScheduledAlarm a : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms())
            if (shadowOf(a.operation).getSavedIntent().getComponent().getClassName().equals(NotifyService.class.getName()))
                out.add(a);
        return out;
    }

    private AddTodoActivity startEditor(Intent intent) {
        ToDoNotifyService service = Robolectric.buildService(ToDoNotifyService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, ToDoNotifyService.class),
                new ComponentName(app, ToDoNotifyService.class), service.onBind(null));
        AddTodoActivity editor = Robolectric.buildActivity(AddTodoActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /**
     * getNextStartedActivity consumes the intent it returns, so a second call sees the next start.
     * The assert fails the test if the start went to another screen.
     */
    private Intent next(Activity from, Class<?> to) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(to.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Invokes the Save item handler directly, so no menu has to be inflated.
     */
    private void save(AddTodoActivity a) {
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_todosave));
    }

    /**
     * Row 0 of what the adapter shows now, so after a search it is the first match.
     */
    private ToDoItem first(ListView list) {
        return (ToDoItem) list.getAdapter().getItem(0);
    }

    private StockDatabaseHelper db() {
        return new StockDatabaseHelper(app);
    }

    private void text(AddTodoActivity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    /**
     * Writes a row straight to the database with a fixed 10-minute reminder offset. The date uses
     * the 24- or 12-hour pattern picked by the device setting, and sequence records that choice as
     * 24 or 12.
     */
    private void stored(int id, String title, String desc, int type, String status, Calendar at) {
        boolean is24 = DateFormat.is24HourFormat(app);
        ToDoItem t = new ToDoItem();
        t.setTaskId(id);
        t.setTitle(title);
        t.setDescription(desc);
        t.setType(type);
        t.setReminderOffset(10);
        t.setStatus(status);
        t.setSequence(is24 ? 24 : 12);
        // For example, 14:30 is written as 14:30 with the first pattern and as 02:30 PM with the
        // second.
        t.setDateTime(new SimpleDateFormat(is24 ? "dd-MMM-yyyy HH:mm" : "dd-MMM-yyyy hh:mm a").format(at.getTime()));
        db().insertTodo(t);
    }

    /**
     * Gives today shifted by days (negative goes back), pinned to 14:30:00.000. Because seconds
     * and millis are zeroed, two calls with the same days give equal millis, so alarm times can be
     * compared exactly.
     */
    private Calendar daysAhead(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 14, 30, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    // Taps row 0, then option 0 (Edit) or 1 (Change status).
    private void tapOption(ListView list, int option) {
        // populateItems lays out the adapter's rows as child views, which getChildAt and
        // performItemClick need.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The row click opens a dialog holding a second list of options, which must also be
        // populated before its rows can be clicked.
        ListView options = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listOptions);
        shadowOf(options).populateItems();
        options.performItemClick(options.getChildAt(option), option, option);
        idle();
    }

    @Test
    public void newTodoWithReminderSetsTheAlarmWhichPostsTheTodo() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Exchange.done();
        main.onNavigationItemSelected(new RoboMenuItem(R.id.nav_todo));
        ActivityController<TODOActivity> screen = Robolectric.buildActivity(TODOActivity.class,
                next(main, TODOActivity.class)).setup();
        screen.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_add_todo));
        AddTodoActivity editor = startEditor(next(screen.get(), AddTodoActivity.class));

        Calendar at = daysAhead(2);
        editor.findViewById(R.id.buttonDate).performClick();
        idle();
        DatePickerFragment date = (DatePickerFragment) editor.getSupportFragmentManager().findFragmentByTag("datePicker");
        assertTrue(date.getDialog().isShowing());
        // The month is passed 0-based, as Calendar.MONTH gives it and as the picker's own callback
        // would pass it.
        date.onDateSet(null, at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
        // The time set next, 14:30, matches the time daysAhead pins, so at gives the exact due
        // millis.
        editor.findViewById(R.id.buttonTime).performClick();
        idle();
        ((TimePickerFragment) editor.getSupportFragmentManager().findFragmentByTag("timePicker")).onTimeSet(null, 14, 30);
        text(editor, R.id.editTextSub, "Reliance results");
        text(editor, R.id.editTextDes, "Check the quarterly numbers");
        // Ticks the reminder, which makes the minutes field count in the save.
        editor.findViewById(R.id.checkbox).performClick();
        text(editor, R.id.editTextMinutes, "15");
        save(editor);
        assertTrue(editor.isFinishing());

        List<ScheduledAlarm> alarms = reminders();
        assertEquals(1, alarms.size());
        // Due at 14:30 with a 15-minute offset means the trigger is at 14:15, that is the due
        // millis minus 900000.
        assertEquals(at.getTimeInMillis() - 15 * 60000L, alarms.get(0).triggerAtTime);
        // The list is checked only after a pause and resume of the screen, which the test relies
        // on to show the row saved in the editor.
        screen.pause().resume();
        ListView list = screen.get().findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Reliance results", first(list).getTitle());

        // The alarm fires.
        Intent fired = shadowOf(alarms.get(0).operation).getSavedIntent();
        // Starts the service with the alarm's own intent, as a real firing would, using flags 0
        // and start id 1.
        Robolectric.buildService(NotifyService.class, fired).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        assertEquals("Reliance results", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Check the quarterly numbers", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification leads back to the to-do screen.
        assertEquals(TODOActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /**
     * Each save with a bad field keeps the editor open, sets an error on the first bad field and
     * stores nothing. Fields are checked in order: title, then description, then minutes, and
     * minutes only when the reminder is ticked.
     */
    @Test
    public void invalidInputKeepsTheEditorOpenAndAnUntickedReminderSetsNoAlarm() {
        AddTodoActivity editor = startEditor(new Intent(app, AddTodoActivity.class));
        EditText sub = editor.findViewById(R.id.editTextSub), des = editor.findViewById(R.id.editTextDes),
                min = editor.findViewById(R.id.editTextMinutes);
        save(editor);
        assertEquals(app.getString(R.string.error_field_title), sub.getError());
        sub.setText("Reliance results");
        save(editor);
        assertNull(sub.getError());
        assertEquals(app.getString(R.string.error_invalid_msg), des.getError());
        des.setText("Check the numbers");
        editor.findViewById(R.id.checkbox).performClick();
        // An offset of 0 minutes counts as invalid.
        min.setText("0");
        save(editor);
        assertEquals(app.getString(R.string.error_invalid_Min), min.getError());
        assertFalse(editor.isFinishing());
        assertTrue(db().getAllTodos().isEmpty());

        // Minutes are not checked, and no alarm set, without the reminder.
        editor.findViewById(R.id.checkbox).performClick();
        save(editor);
        assertTrue(editor.isFinishing());
        // The first row inserted into an empty table gets id 1. Type 0 stores the reminder as off.
        assertEquals(0, db().getTodo(1).getType());
        assertTrue(reminders().isEmpty());
    }

    /**
     * A stored row with a 10-minute reminder is edited, then moved through its statuses. Neutral
     * gives In Progress. Negative asks for confirmation: No keeps the alarm, Yes cancels the row
     * and its alarm. Positive gives Done.
     */
    @Test
    public void editKeepsTheIdAndStatusChangesWithCancelRemovingTheAlarm() {
        stored(1, "Call broker", "Ask about margins", 1, null, daysAhead(3));
        ActivityController<TODOActivity> screen = Robolectric.buildActivity(TODOActivity.class).setup();
        ListView list = screen.get().findViewById(R.id.listView);
        // Option 0 opens the editor filled with the row's data.
        tapOption(list, 0);
        AddTodoActivity editor = startEditor(next(screen.get(), AddTodoActivity.class));
        assertEquals("Call broker", ((EditText) editor.findViewById(R.id.editTextSub)).getText().toString());
        text(editor, R.id.editTextSub, "Call the broker");
        save(editor);
        assertTrue(editor.isFinishing());
        // There is still only one row, so the edit updated id 1 rather than inserting a new one.
        assertEquals(1, db().getAllTodos().size());
        assertEquals("Call the broker", db().getTodo(1).getTitle());
        assertEquals(1, reminders().size());
        // Saving the edit sets the alarm again: 14:30 three days ahead minus the stored 10
        // minutes, that is 14:20.
        assertEquals(daysAhead(3).getTimeInMillis() - 10 * 60000L, reminders().get(0).triggerAtTime);

        screen.pause().resume();
        tapOption(list, 1);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(app.getString(R.string.In_Progress), first(list).getStatus());
        tapOption(list, 1);
        // Negative opens a confirmation dialog. The next press acts on that dialog, because press
        // always targets the latest one.
        press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_NEGATIVE); // No
        assertEquals(app.getString(R.string.In_Progress), db().getTodo(1).getStatus());
        assertEquals(1, reminders().size());
        tapOption(list, 1);
        press(DialogInterface.BUTTON_NEGATIVE);
        press(DialogInterface.BUTTON_POSITIVE); // Yes
        // Yes changes the status to Cancel and removes the reminder alarm.
        assertEquals(app.getString(R.string.Cancel), first(list).getStatus());
        assertTrue(reminders().isEmpty());
        tapOption(list, 1);
        // Positive sets Done, which is checked in the database rather than in the list.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.Done), db().getTodo(1).getStatus());
    }

    /**
     * The query matches title or description without regard to case. "BOARD" hits only row 1's
     * description, and "broker" hits only row 2's title.
     */
    @Test
    public void searchMatchesTitleOrDescriptionIgnoringCase() {
        stored(1, "Reliance results", "Board meeting", 0, null, daysAhead(1));
        stored(2, "Call broker", "Ask about margins", 0, null, daysAhead(1));
        TODOActivity screen = Robolectric.buildActivity(TODOActivity.class).setup().get();
        // A MenuBuilder lets onCreateOptionsMenu inflate the real menu, so the SearchView can be
        // taken from its item.
        MenuBuilder menu = new MenuBuilder(screen);
        screen.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        // With submit false, the text change alone starts filtering. idle() lets the filter finish
        // before the count is read.
        search.setQuery("BOARD", false);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, first(list).getTaskId());
        search.setQuery("broker", false);
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, first(list).getTaskId());
    }

    /**
     * Of five rows only row 1 qualifies: row 2 has the reminder off, row 3 is Done, row 4 is
     * Cancelled, and row 5 was due yesterday.
     */
    @Test
    public void afterBootOnlyOpenFutureRemindersAreSetAgain() {
        stored(1, "Due", "on, open, ahead", 1, app.getString(R.string.In_Progress), daysAhead(1));
        stored(2, "Off", "reminder off", 0, null, daysAhead(1));
        stored(3, "Done", "done", 1, app.getString(R.string.Done), daysAhead(1));
        stored(4, "Cancelled", "cancelled", 1, app.getString(R.string.Cancel), daysAhead(1));
        stored(5, "Past", "reminder time gone", 1, null, daysAhead(-1));
        // The receiver is called directly with the boot action, with no broadcast sent.
        new BootReciever().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        List<ScheduledAlarm> alarms = reminders();
        assertEquals(1, alarms.size());
        // Tomorrow at 14:30 minus the 10-minute offset that stored() writes.
        assertEquals(daysAhead(1).getTimeInMillis() - 10 * 60000L, alarms.get(0).triggerAtTime);
        Intent fires = shadowOf(alarms.get(0).operation).getSavedIntent();
        assertEquals(1, fires.getIntExtra("todolistID", 0));
        assertTrue(fires.getBooleanExtra("INTENT_NOTIFY", false));
    }
}
