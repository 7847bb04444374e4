/*
 * Static helpers that back the app's list screens, dialogs and recording import, all working on
 * records kept through StockDatabaseHelper: Alert records, to-do items, news items, stock
 * recommendations and keywords. The list setup and filter methods query the database, wrap the
 * result in an adapter and attach it to the given ListView. Row clicks open showRecordActions,
 * which dispatches by menu title to save, delete, contact, share, remarks and other helpers, and
 * the listType integer passed along decides which adapter saveRecord and deleteRecord update. The
 * static Handler is shared by scheduleCallbackCheck and cancelCallbacks, and the static currentDir
 * by the folder browser. Many methods cast the Context to Activity, so they need an Activity
 * context.
 */
package com.torlavio.bseandnsesharealerts;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static members. Each method that touches the database builds its own
 * StockDatabaseHelper from the Context it is given instead of sharing one.
 */
public class CallRecordHelper {

    /**
     * Folder shown by showFolderBrowser. It is static, so the up button, row clicks and select
     * button of that dialog all read and write the same value. Each call to showFolderBrowser
     * reloads it from preferences.
     */
    static String currentDir = "";

    /**
     * Created when the class loads, with the no-argument constructor, so it binds to the Looper of
     * the thread that first uses this class. cancelCallbacks clears everything posted to it.
     */
    static final Handler handler = new Handler();

    /**
     * Turns a millisecond count into an HH:MM:SS string. For example, 3725000 ms gives seconds
     * 3725, minutes 62 and hours about 1.03, so hr 1, min 62 % 60 = 2 and sec 3725 % 60 = 5,
     * printed as "01:02:05". The input is a float, so counts above 16777216 ms are not exact. Any
     * exception yields "0:0:0".
     */
    private static String formatTime(float time) {

        long seconds = (long) (time/1000);
        long minutes = (long) (time/1000/60);
        float hours = time/1000/60/60;

        String finaltime = "";
        try {
            long hr = (long) (hours);
            long min = minutes % 60;
            long sec = seconds % 60;
            String mSeconds = String.valueOf(sec);

            // Seconds are padded to two digits: 0 becomes "00" and 1 to 9 get a leading zero.
            // Values of 10 or more are used as they are.
            if (sec == 0) {
                mSeconds = "00";
            }
            if (sec < 10 && sec > 0) {
                mSeconds = "0" + mSeconds;
            }

            String mMinutes = String.valueOf(min);

            if (min == 0) {
                mMinutes = "00";
            }

            if (min < 10 && min > 0) {
                mMinutes = "0" + mMinutes;
            }



            // Hours are reduced modulo 60 before padding, so 61 hours prints as "01". Hours use
            // the same padding rule as minutes and seconds.
            String mHours = String.valueOf(hr % 60);

            if (hr % 60 == 0) {
                mHours = "00";

            }

            if (hr % 60 < 10 && hr % 60 > 0) {
                mHours = "0" + mHours;
            }


            String mMillis = String.valueOf(time);

            if (mMillis.length() == 2) {
                mMillis = "0" + mMillis;
            }
            if (mMillis.length() <= 1) {
                mMillis = "00";
            }
            mMillis = mMillis.substring(mMillis.length() - 3, mMillis.length() - 2);
            Log.v("time","time is " + mHours + ":" + mMinutes + ":" + mSeconds);

            finaltime = mHours + ":" + mMinutes + ":" + mSeconds;
        } catch (Exception e) {
            e.printStackTrace();
            // This fallback is not zero-padded, unlike a normal result.
            finaltime = "0:0:0";
        }

        return finaltime;

    }

    /**
     * Looks up the display name of the first contact whose number matches phoneNumber, through the
     * PhoneLookup filter URI. It returns "" when the query gives no cursor or no row.
     */
    public static String getContactName(Context context, String phoneNumber) {

        String contactName = "";
        try {
            ContentResolver cr = context.getContentResolver();
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(phoneNumber));
            Cursor cursor = cr.query(uri,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY, ContactsContract.Data.DISPLAY_NAME},
                    null, null, null);
            // A null cursor returns "" straight away and skips the close below.
            if (cursor == null) {
                return contactName;
            }
            if (cursor.moveToFirst()) {
                int nameIdx = cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME);
                contactName = cursor.getString(nameIdx);
            }

            cursor.close();
        } catch (Exception e) {
            // Any failure, such as a missing contacts permission, triggers a WRITE_CONTACTS
            // request with code 0. The cast means the context must be an Activity. A
            // ClassCastException here is not caught, because the cast sits inside the catch block.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CONTACTS}, 0);
            e.printStackTrace();
        }
        return contactName;
    }

    /**
     * Returns the media duration formatted by formatTime. METADATA_KEY_DURATION is in
     * milliseconds. A path that cannot be opened, or a missing duration, throws, and nothing here
     * catches it, so callers must. The retriever is released either way.
     */
    public static String getRecordingDuration(String filePath) throws IOException {
        String timeTaken = "";

        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        String durationStr;
        long duration;
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            durationStr = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            mediaMetadataRetriever.release();
        }


        // The string was read inside the try before release, so parsing after release is fine. For
        // example, "125000" becomes 125000 ms and formatTime turns it into "00:02:05".
        duration = Long.parseLong(durationStr);

        timeTaken = formatTime(duration);

        return timeTaken;
    }

    /**
     * Passes the id to the database helper's markBusinessNewsRead. That call is all this method
     * does.
     */
    public static void deleteRecordById(int id, Context context) {
        StockDatabaseHelper db = new StockDatabaseHelper(context);
        db.markBusinessNewsRead(id);

    }

    /**
     * Loads the record by id, replaces its remarks and writes it back. The id must exist: a null
     * record from getCompanyRecordById would fail at setRemarks.
     */
    public static void updateRecordRemarks(int id, Context context, String remarks) {

        StockDatabaseHelper db = new StockDatabaseHelper(context);
        Alert record = db.getCompanyRecordById(id);
        Log.v(context.getString(R.string.compRecordId), String.valueOf(id));

        record.setRemarks(remarks);

        db.updateCompanyRecord(record);
    }

    /**
     * Rebuilds the to-do list from every stored to-do. The status dialogs call it after each
     * change, so the list reflects the database again. The cast needs getAllTodos to return an
     * ArrayList.
     */
    public static void showTodoList(final Context context, final ListView todolist) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        ToDoAdapter adapter = new ToDoAdapter(context, R.layout.todolistlayout, (ArrayList<ToDoItem>) db.getAllTodos());

        todolist.setAdapter(adapter);

    }

    /**
     * Starts AddRemarksActivity with the record id, its current remarks and its phone. The extra
     * keys are string resources, so the receiving activity must read them with the same resource
     * keys.
     */
    public static void openRemarksEditor(Context context, Alert selectedCompanyRecord) {

        Intent intent = new Intent(context, AddRemarksActivity.class);
        intent.putExtra(context.getString(R.string.compRecordId), selectedCompanyRecord.getId());
        Log.v(context.getString(R.string.compRecordId), String.valueOf(selectedCompanyRecord.getId()));

        intent.putExtra(context.getString(R.string.remarks), selectedCompanyRecord.getRemarks());
        intent.putExtra(context.getString(R.string.mobile), selectedCompanyRecord.getPhone());
        context.startActivity(intent);
    }


    // After 3 seconds, notifies the callback if an alarm has fired before and, when
    // respectInterval is set, at least 4 minutes have passed since; otherwise clears pending checks.
    public static void scheduleCallbackCheck(final Context context, final Boolean respectInterval, final ScheduleTodoCallback callback) {
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Calendar calendar = Calendar.getInstance();

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                    // A stored lastFired of 0 means no alarm has fired yet, and that case cancels.
                    // Otherwise, with respectInterval true, the gap must reach 4 * 60 * 1000 =
                    // 240000 ms. A fire 180000 ms ago fails that test and cancels, while one
                    // 300000 ms ago passes it. With respectInterval false, any nonzero lastFired
                    // passes.
                    if (prefs.getLong(context.getString(R.string.lastFired), 0) != 0
                            && (!respectInterval || calendar.getTimeInMillis() - prefs.getLong(context.getString(R.string.lastFired), 0) >= 4 * 60 * 1000)) {
                        Log.d("path", "Calendar: 1");

                        Log.d("path", "Calendar: 2");
                        if (callback != null)
                            callback.onScheduleCheck(calendar);

                    } else {
                        // This clears every runnable on the shared handler, including checks
                        // posted by other calls that have not run yet.
                        cancelCallbacks();
                    }
                }
            };
            // The check runs 3000 ms later on the handler's thread, so preferences are read at run
            // time, not when this method is called.
            handler.postDelayed(runnable, 3000);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the user to grant permissions in a dialog that a touch outside cannot dismiss. Yes
     * requests them and No closes the app.
     */
    public static void showPermissionDialog(final Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // Below Android M, runtime requests don't apply and Yes does nothing. From M on,
                // it asks for the listed permissions with request code 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    String[] PERMISSIONS = {Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.INTERNET, Manifest.permission.WAKE_LOCK, Manifest.permission.MODIFY_AUDIO_SETTINGS};
                    ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 1);

                    // requestPermissions returns at once and its result arrives later. So this
                    // reads the NeverAskAgainPermission flag as stored by earlier results, and if
                    // it is set, shows a notice and finishes the activity.
                    if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.NeverAskAgainPermission), false)) {
                        Toast.makeText(context, context.getString(R.string.PermissionRequiredNotifyForNeverAsk),
                                Toast.LENGTH_LONG).show();
                        ((Activity) context).finish();
                    }
                }
            }

        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog,
                                        int which) {
                        ((Activity) context).finish();
                        // No finishes the activity and then ends the whole process with
                        // System.exit(0).
                        System.exit(0);
                    }
                });
        alertDialog.show();
    }


    /**
     * Offers three outcomes for a to-do item. In progress and Done store the status text from
     * resources, save it and rebuild the list. Cancel asks for confirmation through
     * showTodoCancelDialog.
     */
    public static void showTodoStatusDialog(final Context context, final String title, String message, final ToDoItem todo, final ListView todolist) {
        final StockDatabaseHelper db = new StockDatabaseHelper(context);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, context.getString(R.string.In_Progress), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // The status is stored as the text of a string resource. It is resolved in the
                // locale current at the moment of the click.
                todo.setStatus(context.getString(R.string.In_Progress));
                db.updateTodo(todo);
                showTodoList(context, todolist);

            }

        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Done), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                todo.setStatus(context.getString(R.string.Done));
                db.updateTodo(todo);
                showTodoList(context, todolist);

            }

        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.Cancel), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // Cancel does not change the item itself. Only a Yes in the confirmation dialog
                // writes the cancelled status.
                showTodoCancelDialog(context, context.getString(R.string.ConfirmCancel),
                        context.getString(R.string.ConfirmCancelMSG), todo, todolist);

            }

        });

        alertDialog.show();
    }

    /**
     * Shows the edit options from MenuBuilder.buildEditOptions in a custom list inside a dialog.
     * Edit opens the to-do editor and ChangeStatus opens showTodoStatusDialog.
     */
    public static void showTodoOptions(final Context context, String title, String message, Boolean showDelete, final ToDoItem todo, final ListView todolist) {
        final StockDatabaseHelper db = new StockDatabaseHelper(context);
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        View optionsView = ((Activity) context).getLayoutInflater().inflate(R.layout.optionslayout, null);

        alertDialog.setView(optionsView);

        ListView options = (ListView) optionsView.findViewById(R.id.listOptions);


        ArrayList<MenuItem2> menuItems = (ArrayList<MenuItem2>) MenuBuilder.buildEditOptions(context);


        MenuItemAdapter adapter = new MenuItemAdapter(context, R.layout.optiondetlayout, menuItems);

        options.setAdapter(adapter);


        options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MenuItem2 option = (MenuItem2) parent.getItemAtPosition(position);

                String title = option.getTitle();
                // The options dialog is dismissed before dispatching, so the editor or the status
                // dialog does not open on top of it.
                alertDialog.dismiss();
                // String.matches treats the resource text as a regular expression. Titles
                // containing regex metacharacters would match differently from plain equality.
                if (title.matches(context.getString(R.string.Edit))) {
                    openTodoEditor(todo, context);

                } else if (title.matches(context.getString(R.string.ChangeStatus))) {

                    showTodoStatusDialog(context, context.getString(R.string.TaskStatus), context.getString(R.string.TaskStatusMSG),
                            todo, todolist);
                }


            }
        });

        alertDialog.show();
    }

    /**
     * Asks before deleting one record. Yes deletes it from the database and from the list's
     * adapter without a toast. No only closes the dialog.
     */
    public static void confirmDeleteRecord(final Context context, String title, String message, Boolean addUrl, final Alert record, final ListView listView, final int listType) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                // The toast flag is false, so this single delete shows no confirmation message.
                deleteRecord(record, context, listView, listType, false);
            }

        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {


            }

        });
        alertDialog.show();
    }

    public static void showRecordActions(final Context context, String title, String message,
                                         Boolean addUrl, final Alert record, final ListView listView, final int listType, boolean bHasHiddenRecord) {
        // Everything is inside one try with an empty catch. Any failure while building the dialog,
        // for example a non-Activity context at the cast below, leaves the user with no dialog and
        // no message.
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

            alertDialog.setTitle(title);

            View optionsView = ((Activity) context).getLayoutInflater().inflate(R.layout.optionslayout, null);

            alertDialog.setView(optionsView);

            ListView options = (ListView) optionsView.findViewById(R.id.listOptions);

            MenuItemAdapter adapter;

            // Records of type 1 get the buildMoreOptions menu and all other types the
            // buildItemOptions menu. Both also take bHasHiddenRecord.
            if (record.getType() == 1) {

                ArrayList<MenuItem2> menuItems = (ArrayList<MenuItem2>) MenuBuilder.buildMoreOptions(context, record, bHasHiddenRecord);


                adapter = new MenuItemAdapter(context, R.layout.optiondetlayout, menuItems);
            } else {


                ArrayList<MenuItem2> menuItems = (ArrayList<MenuItem2>) MenuBuilder.buildItemOptions(context, record, bHasHiddenRecord);

                adapter = new MenuItemAdapter(context, R.layout.optiondetlayout, menuItems);
            }

            options.setAdapter(adapter);


            options.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    MenuItem2 option = (MenuItem2) parent.getItemAtPosition(position);

                    String title = option.getTitle();
                    alertDialog.dismiss();

                    // Dispatches on the clicked title compared with each string resource in turn,
                    // and the first match wins. listType is passed on to saveRecord, deleteRecord
                    // and confirmDeleteRecord to choose which adapter they update.
                    if (title.matches(context.getString(R.string.ViewAttach))) {

                        openAttachment(record, context);


                    } else if (title.matches(context.getString(R.string.Save))) {
                        saveRecord(record, context, listView, listType);

                    } else if (title.matches(context.getString(R.string.Delete))) {

                        try {
                            confirmDeleteRecord(context, context.getString(R.string.Delete_record)
                                    , context.getString(R.string.Delete_call_recordMSG), false, record, listView, listType);
                        } catch (Exception e) {
                        }


                    } else if (title.matches(context.getString(R.string.More))) {
                        openMediaPlayer(record, context);

                    } else if (title.matches(context.getString(R.string.share))) {

                        shareRecord(context, record);

                    } else if (title.matches(context.getString(R.string.Open_Contact))) {
                        openContact(record, context);

                    } else if (title.matches(context.getString(R.string.Modify_Contact))) {
                        // Modify_Contact and Add_Contact both go to editContact. It edits a
                        // matching contact, or falls back to insertContact when the number has no
                        // match.
                        editContact(record, context);


                    } else if (title.matches(context.getString(R.string.Add_Contact))) {
                        editContact(record, context);


                    } else if (title.matches(context.getString(R.string.AddEdit_Remarks))) {

                        openRemarksEditor(context, record);
                    } else if (title.matches(context.getString(R.string.addignorefilterList))) {
                        // The ignore-list and cloud upload entries only show the upgrade dialog.
                        showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));
                    } else if (title.matches(context.getString(R.string.addfilterList))) {
                        addToKeywords(context, record);

                    } else if (title.matches(context.getString(R.string.UploadToCloud))) {
                        showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));


                    } else if (title.matches(context.getString(R.string.RecordHistory))) {

                        openRecordHistory(context, record);
                    }

                }
            });

            alertDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Asks once before deleting a list of records. Yes deletes each one without individual toasts,
     * then shows a single short success toast.
     */
    public static void confirmDeleteRecords(final Context context, String title, String message, final List<Alert> recordsToDelete, final ListView listView, final int listType) {
        try {
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            alertDialog.setTitle(title);
            alertDialog.setMessage(message);


            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes), new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {

                    // Each deleteRecord opens its own database helper and removes the record from
                    // the adapter selected by listType. An empty list just shows the toast.
                    for (Alert record : recordsToDelete) {

                        deleteRecord(record, context, listView, listType, false);

                    }
                    showToastShort(context.getString(R.string.DeletedSuccessfully), context);

                }

            });
            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No), new DialogInterface.OnClickListener() {


                public void onClick(DialogInterface dialog, int which) {


                }

            });
            alertDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Changes the app locale only when the first flag is true. A null varargs array does nothing,
     * a call with no flag shows the AppLangNotify toast, and a false first flag does nothing.
     */
    public static void setAppLanguage(Context context, String language, boolean... setLanguage) {

        if (setLanguage != null) {
            if (setLanguage.length > 0) {
                if (setLanguage[0]) {
                    Locale locale = null;
                    // The SysDefault entry maps to the device's system locale. Any other value is
                    // taken as a language code for new Locale.
                    if (language.equals(context.getString(R.string.SysDefault))) {
                        locale = Resources.getSystem().getConfiguration().locale;
                    } else {
                        locale = new Locale(language);
                    }
                    Locale.setDefault(locale);
                    Configuration configuration = new Configuration();
                    configuration.locale = locale;
                    // Only the application context's resources and the JVM default locale are
                    // updated here. Screens already shown keep their text until they reload their
                    // resources.
                    context.getApplicationContext().getResources().updateConfiguration(configuration, context.getApplicationContext().getResources().getDisplayMetrics());

                }
            } else {
                showToastShort(context.getString(R.string.AppLangNotify), context);
            }

        }
    }

    /**
     * Lists the unsaved records in a CallLogAdapter. Tapping a row opens showRecordActions with
     * listType 1, so save and delete remove the row from this adapter.
     */
    public static void showInbox(final ListView inboxlist, final Context context) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.inboxlayout, (ArrayList<Alert>) db.getUnsavedRecords());


        inboxlist.setAdapter(adapter);
        inboxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alert selectedCompanyRecord = (Alert) parent.getItemAtPosition(position);
                CallRecordHelper.showRecordActions(context, context.getString(R.string.Options) + ": " + selectedCompanyRecord.getPhone(), "", false, selectedCompanyRecord, inboxlist, 1, false);


            }
        });
    }

    /**
     * Replaces the adapter with fresh unsaved records and filters them by query. Filter.filter
     * runs in the background, so the rows narrow a little after this returns.
     */
    public static void filterInbox(final ListView inboxlist, final Context context, String query) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.inboxlayout, (ArrayList<Alert>) db.getUnsavedRecords());


        inboxlist.setAdapter(adapter);
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }

    }

    /**
     * Opens AddTodoActivity in edit mode, keyed by the task id under string-resource extra keys.
     */
    public static void openTodoEditor(ToDoItem todo, Context context) {

        Intent intent = new Intent(context, AddTodoActivity.class);
        intent.putExtra(context.getString(R.string.isEdit), true);
        intent.putExtra(context.getString(R.string.ToDoid), todo.getTaskId());
        context.startActivity(intent);

    }

    /**
     * Starts MoreNewsAct with the item's link and id. Any failure to start it is silently ignored.
     */
    public static void openNews(NewsItem newsItem, Context context) {
        try {
            Intent i = new Intent(context, MoreNewsAct.class);
            i.putExtra(context.getString(R.string.newsLink), newsItem.getLink());
            i.putExtra(context.getString(R.string.compRecordId), newsItem.getId());
            context.startActivity(i);
        } catch (Exception e) {

        }
    }

    /**
     * Finds the first contact matching the record's phone through PhoneLookup and opens it with a
     * lookup URI built from its _ID and LOOKUP_KEY. No match does nothing.
     */
    public static void openContact(Alert selectedCompanyRecord, Context context) {
        try {

            Uri uri;
            ContentResolver cr = context.getContentResolver();
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(selectedCompanyRecord.getPhone()));
            Cursor cursor = cr.query(contactUri,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
                    int idIdx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    String lookupKey = cursor.getString(idx);
                    // The lookup URI combines the row id with the lookup key, which lets the
                    // contacts app resolve the contact even if its id changes.
                    uri = ContactsContract.Contacts.getLookupUri(cursor.getLong(idIdx), lookupKey);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
                cursor.close();
            }
        } catch (Exception e) {
            // Any failure requests WRITE_CONTACTS with code 0. The context must be an Activity.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CONTACTS}, 0);

        }
    }

    /**
     * Sets the record's status to 1 and writes it back, then updates the list and shows a long
     * toast.
     */
    public static void saveRecord(Alert record, Context context, ListView listView, int listType) {
        record.setStatus(1);
        StockDatabaseHelper db = new StockDatabaseHelper(context);
        db.updateCompanyRecord(record);

        // listType 1 means the list holds a CallLogAdapter and the row is removed. listType 2
        // means an AlertListAdapter that is only told to redraw. Other values update only the
        // database. A listType that does not match the actual adapter class throws
        // ClassCastException.
        if (listType == 1) {
            ((CallLogAdapter) listView.getAdapter()).removeItem(record);
        } else if (listType == 2) {
            ((AlertListAdapter) listView.getAdapter()).notifyDataSetChanged();
        }
        Toast.makeText(context, context.getString(R.string.RecordSaved),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Deletes the record from the database, then removes it from the adapter chosen by listType,
     * using the same 1 and 2 mapping as saveRecord. Other values leave the on-screen list
     * unchanged. The toast appears only when showToast is true.
     */
    public static void deleteRecord(Alert record, Context context, ListView listView, int listType, Boolean showToast) {
        StockDatabaseHelper db = new StockDatabaseHelper(context);
        db.deleteCompanyRecord(record);

        if (listType == 1) {
            ((CallLogAdapter) listView.getAdapter()).removeItem(record);
        } else if (listType == 2) {
            ((AlertListAdapter) listView.getAdapter()).removeAlert(record);
        }
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.Deleted),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Imports recording files from one folder as Alert records. Phone, time and direction come
     * from each file name and the duration from the media itself, and files whose time and
     * duration already exist are skipped. Failures are per file: an exception is printed and the
     * loop moves to the next file.
     */
    public static void importRecordings(String importPath, Context context) {
        Log.d("import", "import");
        StockDatabaseHelper db = new StockDatabaseHelper(context);
        File directory = new File(importPath);
        File[] files = directory.listFiles();
        // listFiles returns null when the path is not a readable folder, and then nothing is
        // imported.
        if (files != null) {
            // Files are sorted oldest first by last-modified time, so new record ids rise in the
            // order the recordings were made.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File lhs, File rhs) {
                    return Long.valueOf(lhs.lastModified()).compareTo(rhs.lastModified());
                }
            });
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                boolean isDirectory = file.isDirectory();
                try {
                    if (!isDirectory) {
                        Alert newCallRecord = new Alert();
                        // The next id is read from the database for every file. After each insert,
                        // the following file gets the next higher number.
                        newCallRecord.setRecordId(db.getLastCompanyRecordId() + 1);
                        newCallRecord.setFilePath(file.getAbsolutePath());
                        String fileName = file.getName();
                        // Only the part after the last dot is cut off, and only when the dot is
                        // not the first character. A name such as ".rec" keeps its dot.
                        int extensionIndex = fileName.lastIndexOf(".");
                        if (extensionIndex > 0) {
                            fileName = fileName.substring(0, extensionIndex);
                        }
                        // Either prefix_<Base64 of phone_time_direction> or prefix_phone_time_direction
                        String[] callData = null;
                        callData = fileName.split("_");
                        // Two parts mean the second part is Base64 holding "phone_time_direction".
                        // A malformed Base64 part throws and the file is skipped by the catch.
                        if (callData.length == 2) {
                            byte[] data = Base64.decode(callData[1].getBytes(), Base64.NO_WRAP);
                            String text = new String(data);
                            callData = text.split("_");
                            // The decoded text must split into exactly three parts. Any other
                            // count skips the file through continue.
                            if (callData.length == 3) {

                                newCallRecord.setPhone(callData[0]);

                                newCallRecord.setContactName(getContactName(context, callData[0]));

                                newCallRecord.setDuration(getRecordingDuration(file.getAbsolutePath()));
                                newCallRecord.setDateTime(callData[1]);

                                // The direction is compared with the in, out, WhatsAppIn and
                                // WhatsAppOut string resources, giving types 0 to 3. With no
                                // match, setType is never called.
                                if (callData[2].matches(context.getString(R.string.in))) {
                                    newCallRecord.setType(0);
                                } else if (callData[2].matches(context.getString(R.string.out))) {
                                    newCallRecord.setType(1);
                                } else if (callData[2].matches(context.getString(R.string.WhatsAppIn))) {
                                    newCallRecord.setType(2);
                                } else if (callData[2].matches(context.getString(R.string.WhatsAppOut))) {
                                    newCallRecord.setType(3);
                                }
                            } else {
                                continue;
                            }
                        } else if (callData.length == 4) {

                            // Four plain parts are read as prefix, phone, time and direction. For
                            // example, "rec_123_1.5_in.m4a" gives phone "123", time "1.5" and
                            // direction "in". Names with any other part count are skipped.
                            newCallRecord.setPhone(callData[1]);

                            newCallRecord.setContactName(getContactName(context, callData[1]));

                            // getRecordingDuration throws for files it cannot read. The outer
                            // catch then skips the file, so files the media library cannot parse
                            // are never imported.
                            newCallRecord.setDuration(getRecordingDuration(file.getAbsolutePath()));
                            newCallRecord.setDateTime(callData[2]);

                            if (callData[3].matches(context.getString(R.string.in))) {
                                newCallRecord.setType(0);
                            } else if (callData[3].matches(context.getString(R.string.out))) {
                                newCallRecord.setType(1);
                            } else if (callData[3].matches(context.getString(R.string.WhatsAppIn))) {
                                newCallRecord.setType(2);
                            } else if (callData[3].matches(context.getString(R.string.WhatsAppOut))) {
                                newCallRecord.setType(3);
                            }

                        } else {
                            continue;
                        }

                        // Dots in the time become colons, so "1.5" is stored as "1:5". The
                        // duplicate check below compares stored records with this converted form.
                        newCallRecord.setDateTime(newCallRecord.getDateTime().replace(".", ":"));
                        Boolean inDatabase = false;
                        // All records are loaded again for each file, so every insert made earlier
                        // in this loop counts in the duplicate check.
                        List<Alert> savedRecords = db.getAllCompanyRecords();
                        // A file counts as already imported when a stored record has its date and
                        // time and its duration. The scan stops at the first hit.
                        for (Alert item : savedRecords) {
                            if (item != null && item.getDuration() != null) {
                                // matches uses the new duration as a regex. Formatted durations
                                // such as "00:02:05" contain no metacharacters, so this behaves
                                // like equality.
                                inDatabase = item.getDuration().matches(newCallRecord.getDuration())
                                        && newCallRecord.getDateTime().equals(item.getDateTime());
                            }


                            if (inDatabase) {
                                break;
                            }
                        }
                        if (!inDatabase) {
                            db.insertCompanyRecord(newCallRecord);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }

    public static void showToast(String message, Context context, int length) {

        Toast.makeText(context, message, length).show();
    }

    /**
     * Reports whether any enabled notification listener belongs to this app's package. The secure
     * setting holds flattened component names separated by ":". An empty or missing setting gives
     * false, and entries that do not parse as a ComponentName are skipped.
     */
    public static boolean isNotificationListenerEnabled(Context context) {
        String pkgName = context.getPackageName();
        final String flat = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                if (cn != null) {
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Reads this package's versionName, stores it in default preferences under the AppVersion key
     * and returns it. If the package lookup fails, it returns "" and stores nothing.
     */
    public static String saveAppVersion(Context context) {
        PackageInfo pInfo;
        String version = "";
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(context.getString(R.string.AppVersion), pInfo.versionName);
            // apply writes to disk in the background. The returned value is already correct even
            // before that write finishes.
            editor.apply();
            version = pInfo.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * A null token removes every pending runnable and message on the shared handler, not only
     * those from one scheduleCallbackCheck call.
     */
    private static void cancelCallbacks() {
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Removes any ignore entry for the record's phone, then stores the phone as a new Keyword
     * whose id is the last keyword id plus one.
     */
    public static void addToKeywords(Context context, Alert record) {
        StockDatabaseHelper db = new StockDatabaseHelper(context);
        IgnoreContact contact = db.getIgnoreContact(record.getPhone());

        if (contact != null) {
            db.deleteIgnoreContact(contact);
        }
        Keyword keyword = new Keyword();
        keyword.setKeywordId(db.getLastRecordContactId() + 1);
        keyword.setKeyword(record.getPhone());
        db.insertRecordContact(keyword);
    }

    /**
     * Lets the user walk folders, starting from the saved import path, or from the app_name folder
     * under external storage when none is saved. Select saves the folder and starts an UploadTask
     * on it.
     */
    public static void showFolderBrowser(final Context context, String title) {

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        currentDir = prefs.getString(context.getString(R.string.importPath),
                Environment.getExternalStorageDirectory().toString()
                        + "/" + context.getString(R.string.app_name) + "/");

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        View optionsView = ((Activity) context).getLayoutInflater().inflate(R.layout.folder_layout, null);

        alertDialog.setView(optionsView);

        final TextView currentDirText = (TextView) optionsView.findViewById(R.id.textViewCurentDir);
        currentDirText.setText(currentDir);
        final ListView folderList = (ListView) optionsView.findViewById(R.id.listViewFolder);
        ImageButton up = (ImageButton) optionsView.findViewById(R.id.imageButtonUp);
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Going up drops the last path segment and always ends with "/". For example,
                // "/a/b/c/" splits into "", "a", "b", "c", so i runs 1..2 and gives "/a/b/". For
                // "/" the split is empty and the result stays "/".
                String[] array = currentDir.split("/");
                String dirName = "";

                for (int i = 1; i < array.length - 1; i++) {
                    dirName += "/" + array[i];
                }
                dirName += "/";
                Log.d("dir", dirName);
                currentDir = dirName;
                MenuItemAdapter adapter = new MenuItemAdapter(context, R.layout.folder_content_layout, (ArrayList<MenuItem2>) MenuBuilder.listFolders(currentDir));
                folderList.setAdapter(adapter);
                currentDirText.setText(currentDir);

            }
        });


        ImageButton select = (ImageButton) optionsView.findViewById(R.id.imageButtonSelect);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(context.getString(R.string.importPath), currentDir);
                editor.apply();

                // The chosen folder is saved to preferences before the UploadTask starts, so the
                // next browser opens there. The dialog is dismissed right after execute, while the
                // task is still running.
                UploadTask importFiles = new UploadTask(context, currentDir, null, false);
                importFiles.execute();

                alertDialog.dismiss();

            }
        });

        ImageButton add = (ImageButton) optionsView.findViewById(R.id.imageButtonAdd);
        // The add button in the shared folder layout is hidden, because this browser only picks
        // existing folders.
        add.setVisibility(View.GONE);

        MenuItemAdapter adapter = new MenuItemAdapter(context, R.layout.folder_content_layout, (ArrayList<MenuItem2>) MenuBuilder.listFolders(currentDir));
        folderList.setAdapter(adapter);

        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                MenuItem2 folder = (MenuItem2) parent.getItemAtPosition(position);
                // A tapped row replaces currentDir with that row's path and reloads the list with
                // its subfolders, so the browser moves one level down per tap.
                currentDir = folder.getPath();
                MenuItemAdapter adapter = new MenuItemAdapter(context, R.layout.folder_content_layout, (ArrayList<MenuItem2>) MenuBuilder.listFolders(currentDir));
                folderList.setAdapter(adapter);
                Log.d("path", "onItemClick: " + currentDir);
                currentDirText.setText(currentDir);


            }
        });
        alertDialog.show();
    }

    /**
     * Offers the upgrade: Yes opens the link from openProLink and No only closes the dialog.
     */
    public static void showUpgradeDialog(final Context context, String title, String message) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {
                openProLink(context);
            }

        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {

            }

        });
        alertDialog.show();
    }

    /**
     * Confirms cancelling a to-do. Yes stores the cancelled status, rebuilds the list and, for
     * type-1 items with a date, cancels the pending reminder alarm. No only closes the dialog.
     */
    public static void showTodoCancelDialog(final Context context, String title, String message, final ToDoItem todo, final ListView todolist) {
        final StockDatabaseHelper db = new StockDatabaseHelper(context);
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {


            }

        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {

                todo.setStatus(context.getString(R.string.Cancel));
                db.updateTodo(todo);
                showTodoList(context, todolist);


                int type = todo.getType();
                Calendar cal;

                try {

                    switch (type) {

                        case 1:
                            cal = Calendar.getInstance();
                            if (todo.getDateTime() != null) {
                                SimpleDateFormat dateFormat = null;
                                Date date = null;
                                // A sequence of 24 means the date text uses the 24-hour pattern,
                                // and anything else uses the 12-hour pattern with an AM/PM marker.
                                // The formats use the default locale for month names and the AM/PM
                                // marker. Text that does not parse throws, the catch prints it,
                                // and the alarm cancel below is skipped.
                                if (todo.getSequence() == 24) {
                                    dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
                                    date = dateFormat.parse(todo.getDateTime());
                                } else {
                                    dateFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
                                    date = dateFormat.parse(todo.getDateTime());
                                }


                                cal.setTime(date);

                                long timeInMillis = cal.getTimeInMillis() - todo.getReminderOffset() * 60 * 1000L;

                                cal.setTime(new Date(timeInMillis));

                                // Cancel the reminder alarm scheduled for this task
                                Intent intent = new Intent(context, NotifyService.class);
                                intent.putExtra(context.getString(R.string.INTENT_NOTIFY), true);
                                intent.putExtra(context.getString(R.string.todolistID), todo.getTaskId());

                                // AlarmManager.cancel only matches a PendingIntent with the same
                                // request code (the task id) and an intent that matches the one
                                // used when scheduling: same component, action, data and
                                // categories. The extras do not take part in that match.
                                PendingIntent pendingIntent = PendingIntent.getService(context, todo.getTaskId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                                am.cancel(pendingIntent);
                            }
                        case 2:
                            break;
                        case 3:
                            break;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });
        alertDialog.show();
    }


    /**
     * Lists all stored news items. Tapping a row opens it in MoreNewsAct through openNews.
     */
    public static void showRecommendations(final ListView recommendationslist, final Context context) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        NewsAdapter adapter = new NewsAdapter(context, R.layout.recosinboxlayout, (ArrayList<NewsItem>) db.getAllBusinessNews());


        recommendationslist.setAdapter(adapter);
        recommendationslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NewsItem selectedNews = (NewsItem) parent.getItemAtPosition(position);
                openNews(selectedNews, context);


            }
        });
    }

    /**
     * Replaces the adapter with the saved records and filters them by query in the background.
     */
    public static void filterInboxFiltered(final ListView inboxlist, final Context context, String query) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.inboxlayout, (ArrayList<Alert>) db.getSavedRecords());


        inboxlist.setAdapter(adapter);
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }

    }

    public static void showToastShort(String message, Context context) {

        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }


    /**
     * Opens MediaActivity for the record, passing only its id under the compRecordId key.
     */
    public static void openMediaPlayer(Alert selectedCompanyRecord, Context context) {

        Intent intent = new Intent(context, MediaActivity.class);

        intent.putExtra(context.getString(R.string.compRecordId), selectedCompanyRecord.getId());
        context.startActivity(intent);
    }

    /**
     * Opens the linkpro string resource with ACTION_VIEW. A startActivity failure shows its
     * message as a short toast.
     */
    public static void openProLink(Context context) {
        String url = context.getString(R.string.linkpro);
        Uri webpage = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
        try {
            context.startActivity(intent);
        } catch (Exception ex) {
            // No app can open the link: say so instead of failing.
            showToastShort(ex.getMessage(), context);
        }

    }

    /**
     * Opens RecordHistoryActivity for the record id under the compRecordId key.
     */
    public static void openRecordHistory(Context context, Alert selectedCompanyRecord) {

        Intent intent = new Intent(context, RecordHistoryActivity.class);

        intent.putExtra(context.getString(R.string.compRecordId), selectedCompanyRecord.getId());
        context.startActivity(intent);
    }

    /**
     * Shows a message with a single OK button in the negative slot. A touch outside does not
     * dismiss it, so the user must press OK or Back.
     */
    public static void showInfoDialog(final Context context, String title, String message) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);

        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setCanceledOnTouchOutside(false);

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.ok), new DialogInterface.OnClickListener() {


            public void onClick(DialogInterface dialog, int which) {


            }

        });
        alertDialog.show();
    }

    /**
     * Lists every stored stock recommendation without click handling.
     */
    public static void showSecondaryList(final ListView secondarySymbollist, final Context context) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        StockRecommendationAdapter adapter = new StockRecommendationAdapter(context, R.layout.recosinboxlayout, (ArrayList<StockRecommendation>) db.getAllStockRecommendations());


        secondarySymbollist.setAdapter(adapter);

    }

    /**
     * Rebuilds the news list and filters it by query in the background.
     */
    public static void filterRecommendations(final ListView recommendationslist, final Context context, String query) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        NewsAdapter adapter = new NewsAdapter(context, R.layout.recosinboxlayout, (ArrayList<NewsItem>) db.getAllBusinessNews());


        recommendationslist.setAdapter(adapter);
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }

    }

    /**
     * Opens WebViewActivity by record id unless the attachment equals "". Only that exact value
     * shows the "No Attachment" toast, and a null attachment still opens the viewer.
     */
    public static void openAttachment(Alert selectedCompanyRecord, Context context) {
        if(!"".equals(selectedCompanyRecord.getAttachment())){
            Intent i = new Intent(context, WebViewActivity.class);
            i.putExtra(context.getString(R.string.compRecordId), selectedCompanyRecord.getId());
            context.startActivity(i);
        }
        else{
            Toast.makeText(context,"No Attachment",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Copies the record's title, a newline and the contact name with HTML markup removed and
     * trimmed, followed by the ForMoreInfo and link texts. It uses the same text as shareRecord.
     */
    public static void copyRecordToClipboard(Context context, Alert record) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip;
        // From Android N the two-argument fromHtml with legacy mode is used. Older versions only
        // have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            clip = ClipData.newPlainText(context.getString(R.string.copied),
                    record.getTitle() + context.getString(R.string.newline) + Html.fromHtml(
                            record.getContactName(), Html.FROM_HTML_MODE_LEGACY).toString().trim()
                            + context.getString(R.string.ForMoreInfo) + context.getString(R.string.link));
        } else {
            clip = ClipData.newPlainText(context.getString(R.string.copied),
                    record.getTitle() + context.getString(R.string.newline) + Html.fromHtml(
                            record.getContactName()).toString().trim()
                            + context.getString(R.string.ForMoreInfo) + context.getString(R.string.link));
        }
        // With no clipboard service, nothing is copied and no error is shown.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
        }

    }

    /**
     * Same unsaved-records list and tap behaviour as showInbox, plus modal multi-select.
     * Long-pressing starts selection, and the action bar offers delete, which works, while save,
     * share and upload show the upgrade dialog.
     */
    public static void setupInboxSelection(final ListView inboxlist, final Context context) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.inboxlayout, (ArrayList<Alert>) db.getUnsavedRecords());


        inboxlist.setAdapter(adapter);
        inboxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alert selectedCompanyRecord = (Alert) parent.getItemAtPosition(position);
                CallRecordHelper.showRecordActions(context, context.getString(R.string.Options) + ": " + selectedCompanyRecord.getPhone(), "", false, selectedCompanyRecord, inboxlist, 1, false);


            }
        });


        inboxlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        inboxlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                // Checks the pressed row. Returning false leaves the long press unconsumed.
                inboxlist.setItemChecked(position, true);
                return false;
            }
        });
        inboxlist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.multi_select, menu);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework that the menu was not changed after it was inflated.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                Log.d("onItemChecke", "Destroyaction");
                // Clears the adapter's own checked set when the mode ends, so the next selection
                // starts empty and stays in step with the list's checks.
                adapter.clearChecked();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                Log.d("onItemChecke", "onItemCheckedStateChanged");
                mode.setTitle(inboxlist.getCheckedItemCount() + " " + context.getString(R.string.Selected));

                // The adapter keeps its own position-to-checked map, flipped on each change. It
                // mirrors the list only because both start cleared.
                adapter.toggleChecked(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Boolean handled = false;

                if (item.getItemId() == R.id.action_multi_delete) {

                    // Collects only positions whose value is true, because an unchecked row can
                    // stay in the sparse array with false after being toggled twice.
                    SparseBooleanArray ch = adapter.getCheckedItems();
                    int len = ch.size();
                    List<Alert> recordsToDelete = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        if (ch.valueAt(i)) {

                            Alert checkedRecord = adapter.getItemAt(ch.keyAt(i));
                            recordsToDelete.add(checkedRecord);
                        }
                    }
                    StockDatabaseHelper db = new StockDatabaseHelper(context);
                    confirmDeleteRecords(context, context.getString(R.string.Delete_record)
                            , context.getString(R.string.Delete_call_recordMSG), recordsToDelete, inboxlist, 1);
                    // The mode ends before the user answers the dialog. This is fine because
                    // recordsToDelete was already built, so clearChecked does not affect it.
                    mode.finish();
                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_save) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_share) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_upload) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Rebuilds the recommendation list and filters it by query in the background.
     */
    public static void filterSecondaryList(final ListView secondarySymbollist, final Context context, String query) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        StockRecommendationAdapter adapter = new StockRecommendationAdapter(context, R.layout.recosinboxlayout, (ArrayList<StockRecommendation>) db.getAllStockRecommendations());


        secondarySymbollist.setAdapter(adapter);
        if (adapter != null) {
            adapter.getFilter().filter(query);
        }

    }

    /**
     * Opens the contacts app's insert screen with the record's phone filled in, but only if
     * WRITE_CONTACTS is granted. Otherwise it requests that permission with code 0 and starts
     * nothing.
     */
    public static void insertContact(Alert record, Context context) {
        Intent addIntent = new Intent(Intent.ACTION_INSERT);
        addIntent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            addIntent.putExtra(ContactsContract.Intents.Insert.PHONE, record.getPhone());

            context.startActivity(addIntent);
        } else {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CONTACTS}, 0);

        }
    }

    /**
     * Shares the same text that copyRecordToClipboard builds, with the title as subject, through a
     * chooser.
     */
    public static void shareRecord(Context context, Alert record) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);

        shareIntent.setType(context.getString(R.string.text_plain));
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, record.getTitle());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    record.getTitle() + context.getString(R.string.newline) + Html.fromHtml(
                            record.getContactName(), Html.FROM_HTML_MODE_LEGACY).toString().trim()
                            + context.getString(R.string.ForMoreInfo) + context.getString(R.string.link));
        } else {
            shareIntent.putExtra(Intent.EXTRA_TEXT,
                    record.getTitle() + context.getString(R.string.newline) + Html.fromHtml(
                            record.getContactName()).toString().trim()
                            + context.getString(R.string.ForMoreInfo) + context.getString(R.string.link));
        }
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.via)));

    }

    /**
     * Saved-records list with the same tap and multi-select wiring as setupInboxSelection. Its
     * action menu is multi_select_saverec, so only delete, share and upload are handled.
     */
    public static void setupSavedInbox(final ListView inboxlist, final Context context) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.inboxlayout, (ArrayList<Alert>) db.getSavedRecords());


        inboxlist.setAdapter(adapter);
        inboxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alert selectedCompanyRecord = (Alert) parent.getItemAtPosition(position);
                CallRecordHelper.showRecordActions(context, context.getString(R.string.Options) + ": " + selectedCompanyRecord.getPhone(), "", false, selectedCompanyRecord, inboxlist, 1, false);


            }
        });


        inboxlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        inboxlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                inboxlist.setItemChecked(position, true);
                return false;
            }
        });
        inboxlist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.multi_select_saverec, menu);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                adapter.clearChecked();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                mode.setTitle(inboxlist.getCheckedItemCount() + " " + context.getString(R.string.Selected));

                adapter.toggleChecked(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Boolean handled = false;

                if (item.getItemId() == R.id.action_multi_delete) {

                    SparseBooleanArray ch = adapter.getCheckedItems();
                    int len = ch.size();
                    List<Alert> recordsToDelete = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        if (ch.valueAt(i)) {

                            Alert checkedRecord = adapter.getItemAt(ch.keyAt(i));
                            recordsToDelete.add(checkedRecord);
                        }
                    }
                    StockDatabaseHelper db = new StockDatabaseHelper(context);
                    confirmDeleteRecords(context, context.getString(R.string.Delete_record)
                            , context.getString(R.string.Delete_call_recordMSG), recordsToDelete, inboxlist, 1);
                    mode.finish();
                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_share) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_upload) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Opens the matching contact for editing. When the phone matches no contact, it falls back to
     * insertContact. Any failure requests WRITE_CONTACTS with code 0.
     */
    public static void editContact(Alert record, Context context) {
        try {

            Uri uri;
            ContentResolver cr = context.getContentResolver();
            Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                    Uri.encode(record.getPhone()));
            Cursor cursor = cr.query(contactUri,
                    new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY},
                    null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int idx = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
                    int idIdx = cursor.getColumnIndex(ContactsContract.Contacts._ID);
                    String lookupKey = cursor.getString(idx);
                    uri = ContactsContract.Contacts.getLookupUri(cursor.getLong(idIdx), lookupKey);

                    Intent intent = new Intent(Intent.ACTION_EDIT);
                    intent.setDataAndType(uri, ContactsContract.Contacts.CONTENT_ITEM_TYPE);
                    // The edit screen starts only when WRITE_CONTACTS is granted. Without it, a
                    // matched contact leads to nothing and no permission request is made.
                    if (ActivityCompat.checkSelfPermission(context,
                            Manifest.permission.WRITE_CONTACTS)
                            == PackageManager.PERMISSION_GRANTED) {
                        intent.putExtra(context.getString(R.string.finishActivityonSaveCompleted), true);
                        context.startActivity(intent);
                    }
                } else {
                    // A cursor with no rows means the number is not in contacts, so an insert
                    // screen is offered instead.
                    insertContact(record, context);
                }
                cursor.close();
            }
        } catch (Exception e) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CONTACTS}, 0);

        }
    }

    /**
     * Lists the records that have remarks in an AlertListAdapter. Taps use listType 2, so single
     * save only redraws the row and delete removes it from this adapter.
     */
    public static void setupRemarksList(final ListView inboxlist, final Context context) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final AlertListAdapter adapter = new AlertListAdapter(context, R.layout.activity_remarks, (ArrayList<Alert>) db.getRemarkedRecords());


        inboxlist.setAdapter(adapter);
        inboxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alert selectedCompanyRecord = (Alert) parent.getItemAtPosition(position);
                CallRecordHelper.showRecordActions(context, context.getString(R.string.Options) + ": " + selectedCompanyRecord.getPhone(), "", false, selectedCompanyRecord, inboxlist, 2, false);


            }
        });


        inboxlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        inboxlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                inboxlist.setItemChecked(position, true);
                return false;
            }
        });
        inboxlist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.multi_select_saverec, menu);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                adapter.clearChecked();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                mode.setTitle(inboxlist.getCheckedItemCount() + " " + context.getString(R.string.Selected));

                adapter.toggleChecked(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Boolean handled = false;

                if (item.getItemId() == R.id.action_multi_delete) {

                    SparseBooleanArray ch = adapter.getCheckedItems();
                    int len = ch.size();
                    List<Alert> recordsToDelete = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        if (ch.valueAt(i)) {

                            // AlertListAdapter exposes rows by position through getAlertAt, where
                            // the CallLogAdapter lists use getItemAt.
                            Alert checkedRecord = adapter.getAlertAt(ch.keyAt(i));
                            recordsToDelete.add(checkedRecord);
                        }
                    }
                    StockDatabaseHelper db = new StockDatabaseHelper(context);
                    confirmDeleteRecords(context, context.getString(R.string.Delete_record)
                            , context.getString(R.string.Delete_call_recordMSG), recordsToDelete, inboxlist, 2);
                    mode.finish();
                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_share) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_upload) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Filters the starred records by query. This adapter is never null here, so there is no check
     * before filtering.
     */
    public static void filterSavedInbox(final ListView inboxlist, final Context context, String query) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.inboxlayout, (ArrayList<Alert>) db.getStarredRecords());


        inboxlist.setAdapter(adapter);

        adapter.getFilter().filter(query);

    }

    /**
     * Lists the starred records with multi-select. Single taps pass listType 4, which matches
     * neither branch in saveRecord or deleteRecord, so those change only the database and leave
     * the rows on screen.
     */
    public static void setupAllRecordsList(final ListView inboxlist, final Context context) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.inboxlayout, (ArrayList<Alert>) db.getStarredRecords());


        inboxlist.setAdapter(adapter);
        inboxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alert selectedCompanyRecord = (Alert) parent.getItemAtPosition(position);
                CallRecordHelper.showRecordActions(context, context.getString(R.string.Options) + ": " + selectedCompanyRecord.getPhone(), "", false, selectedCompanyRecord, inboxlist, 4, false);

            }
        });


        inboxlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        inboxlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                inboxlist.setItemChecked(position, true);
                return false;
            }
        });
        inboxlist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.multi_select_saverec, menu);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                adapter.clearChecked();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                mode.setTitle(inboxlist.getCheckedItemCount() + " " + context.getString(R.string.Selected));

                adapter.toggleChecked(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Boolean handled = false;

                if (item.getItemId() == R.id.action_multi_delete) {

                    SparseBooleanArray ch = adapter.getCheckedItems();
                    int len = ch.size();
                    List<Alert> recordsToDelete = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        if (ch.valueAt(i)) {

                            Alert checkedRecord = adapter.getItemAt(ch.keyAt(i));
                            recordsToDelete.add(checkedRecord);
                        }
                    }
                    // Bulk delete passes listType 1, so deleteRecord casts this list's adapter to
                    // CallLogAdapter and removes each row from it.
                    confirmDeleteRecords(context, context.getString(R.string.Delete_record)
                            , context.getString(R.string.Delete_call_recordMSG), recordsToDelete, inboxlist, 1);
                    mode.finish();
                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_share) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_upload) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                }

                return handled;
            }
        });
    }

    /**
     * Rebuilds the to-do list from every stored to-do and filters it by query in the background.
     */
    public static void filterTodoList(final ListView todolist, final Context context, String query) {
        final StockDatabaseHelper db = new StockDatabaseHelper(context);

        ToDoAdapter adapter = new ToDoAdapter(context, R.layout.todolistlayout, (ArrayList<ToDoItem>) db.getAllTodos());

        todolist.setAdapter(adapter);


        if (adapter != null) {
            adapter.getFilter().filter(query);
        }

    }

    /**
     * Lists the records returned by searchCompanyRecords for the phone, using the history row
     * layout. Taps open actions with listType 3 and bHasHiddenRecord true, and multi-select works
     * as in the other record lists.
     */
    public static void setupHistoryList(final ListView inboxlist, final Context context, String phone) {

        final StockDatabaseHelper db = new StockDatabaseHelper(context);


        final CallLogAdapter adapter = new CallLogAdapter(context, R.layout.record_history_layout, (ArrayList<Alert>) db.searchCompanyRecords(phone));


        inboxlist.setAdapter(adapter);
        inboxlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Alert selectedCompanyRecord = (Alert) parent.getItemAtPosition(position);

                // listType 3 matches neither adapter branch, so saving or deleting from a single
                // tap changes only the database.
                CallRecordHelper.showRecordActions(context, context.getString(R.string.Options) + ": " + selectedCompanyRecord.getPhone(), "", false, selectedCompanyRecord, inboxlist, 3, true);

            }
        });


        inboxlist.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);

        inboxlist.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                inboxlist.setItemChecked(position, true);
                return false;
            }
        });
        inboxlist.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.multi_select_saverec, menu);

                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                adapter.clearChecked();
            }

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                mode.setTitle(inboxlist.getCheckedItemCount() + " " + context.getString(R.string.Selected));

                adapter.toggleChecked(position);
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                Boolean handled = false;

                if (item.getItemId() == R.id.action_multi_delete) {

                    SparseBooleanArray ch = adapter.getCheckedItems();
                    int len = ch.size();
                    List<Alert> recordsToDelete = new ArrayList<>();
                    for (int i = 0; i < len; i++) {
                        if (ch.valueAt(i)) {

                            Alert checkedRecord = adapter.getItemAt(ch.keyAt(i));
                            recordsToDelete.add(checkedRecord);
                        }
                    }
                    // Bulk delete uses listType 1, so rows are removed from this CallLogAdapter.
                    confirmDeleteRecords(context, context.getString(R.string.Delete_record)
                            , context.getString(R.string.Delete_call_recordMSG), recordsToDelete, inboxlist, 1);
                    mode.finish();
                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_share) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));
                    handled = true;
                } else if (item.getItemId() == R.id.action_multi_upload) {
                    mode.finish();
                    showUpgradeDialog(context, context.getString(R.string.upgrade), context.getString(R.string.upgradeAlert));

                    handled = true;
                }

                return handled;
            }
        });
    }

}
