/*
 * Turns the app's automatic alerts on and off and supports them. The on/off flag is kept in
 * default shared preferences. Enabling starts three background services and posts an ongoing
 * notification, while disabling cancels their alarms, stops the same services and removes that
 * notification. The keyword matchers decide whether a news item or an alert mentions any saved
 * keyword. showPermanentNotification and cancelNotification share notification id 1, so the two
 * must keep the same number.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import java.util.Calendar;
import java.util.List;

public class AlertHelper {

    /**
     * AlarmManager.cancel removes only alarms that were registered with an equivalent
     * PendingIntent, so the service classes and the request codes 801 and 802 must match whatever
     * code schedules these services; a null alarm service makes both cancels no-ops.
     */
    public static void cancelFetchServices(Context context){
        final AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent myIntent = new Intent(context, DataFetchService.class);
        Calendar.getInstance();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }



        PendingIntent pendingIntent = PendingIntent.getService(context, 801, myIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (manager != null) {
            manager.cancel(pendingIntent);
        }


        Intent intentNews = new Intent(context, DataFetchServiceForNews.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            intentNews.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        PendingIntent pendingIntent2 = PendingIntent.getService(context, 802, intentNews,
                PendingIntent.FLAG_UPDATE_CURRENT);

        if (manager != null) {
            manager.cancel(pendingIntent2);
        }
    }

    /**
     * actionType travels as an int extra under the key held in the ActivityType string, and
     * AddContactActivity has to read it with the same key.
     */
    public static void openAddContact(Context c, int actionType){
        Intent intentAdd = new Intent(c, AddContactActivity.class);
        intentAdd.putExtra(c.getString(R.string.ActivityType),actionType);
        c.startActivity(intentAdd);
    }

    /**
     * The flag is written with apply, which updates the in-memory preferences at once and saves in
     * the background, so showAlertsDisabledToast sees the new value straight away. Enabling needs
     * an Activity context because of the cast further down.
     */
    public static void setAlertsEnabled(Context context, boolean enabled, AlertManager alertManager) {

        Log.d("checkk", String.valueOf(enabled));
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(context.getString(R.string.automaticAlert),enabled);
        editor.apply();

        if (!enabled){

            // The alarms are cancelled first so that they cannot start the services again after
            // they are stopped.
            AlertHelper.cancelFetchServices(context);
            context.stopService(new Intent(context, DataFetchService.class));
            context.stopService(new Intent(context, DataFetchServiceForNews.class));
            context.stopService(new Intent(context, NotifyService.class));
            cancelNotification(context);
            Log.d("1", "showNotification: 25");
        }
        else{

            Intent i = new Intent(context, DataFetchService.class);
            // From Android 8.0 on, startForegroundService is used, and each service started this
            // way has to call startForeground within the system's time limit.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            }
            else
                context.startService(i);



            i = new Intent(context, DataFetchServiceForNews.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            }
            else
                context.startService(i);


            i = new Intent(context, NotifyService.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(i);
            }
            else
                context.startService(i);


            Log.d("1", "showNotification: 24");
            showPermanentNotification(context);


            ListView lv=((Activity)context).findViewById(R.id.listView3);
            // run is called directly, so AlertRefresher's work happens on the calling thread
            // before this method returns.
            new AlertRefresher(context).run();
        }

    }

    /**
     * Case-insensitive substring test: for each keyword in order, the title and then the
     * description are checked, and the first hit returns true. Null fields or null keyword texts
     * are skipped, an empty list gives false, and any exception, such as one from a null list,
     * also gives false. Example: keyword "Infosys" matches the title "INFOSYS Q2 results", and an
     * empty keyword text matches any non-null title.
     */
    public static boolean matchesNewsKeyword(NewsItem newsItem, List<Keyword> keywordsList){

        try {
            for ( Keyword kw : keywordsList){
                if (newsItem.getTitle() != null && kw.getKeyword() != null)
                    if (newsItem.getTitle().toLowerCase().contains(kw.getKeyword().toLowerCase()))
                        return true;

                if (newsItem.getDescription() != null && kw.getKeyword() != null)
                    if (newsItem.getDescription().toLowerCase().contains(kw.getKeyword().toLowerCase()))
                        return true;


            }
        }
        catch (Exception ex){
            return false;
        }

        return false;
    }

    /**
     * Same test as matchesNewsKeyword, but over five alert fields in the order company name,
     * headline, category, description, subject; for instance, keyword "bonus" matches category
     * "Bonus Issue".
     */
    public static boolean matchesAlertKeyword(Alert alert, List<Keyword> keywordsList){

        try {
            for (Keyword kw: keywordsList){

                if (alert.getCompanyName() != null && kw.getKeyword() != null)
                    if (alert.getCompanyName().toLowerCase().contains(kw.getKeyword().toLowerCase()))
                        return true;
                if (alert.getHeadline() != null && kw.getKeyword() != null)
                    if (alert.getHeadline().toLowerCase().contains(kw.getKeyword().toLowerCase()))
                        return true;
                if (alert.getCategory() != null && kw.getKeyword() != null)
                    if (alert.getCategory().toLowerCase().contains(kw.getKeyword().toLowerCase()))
                        return true;
                if (alert.getDescription() != null && kw.getKeyword() != null)
                    if (alert.getDescription().toLowerCase().contains(kw.getKeyword().toLowerCase()))
                        return true;
                if (alert.getSubject() != null && kw.getKeyword() !=  null)
                    if (alert.getSubject().toLowerCase().contains(kw.getKeyword().toLowerCase()))
                        return true;
            }
        }
        catch (Exception ex){
            return false;
        }

        return false;

    }

    /**
     * Importance is LOW from Android 7.0 on, so the channel, which is created only on 8.0 and
     * above, is always LOW and has no sound. On those versions the channel settings replace the
     * builder's priority and default sound, which take effect only below 8.0.
     */
    public static void showPermanentNotification(Context context){
        Log.d("1", "showNotification: 1");
        int NOTIFICATION_ID = 1;

        PendingIntent mpiPermanent;

        Intent intent = new Intent();
        mpiPermanent = PendingIntent.getActivity(context, 0, intent, 0);

        int importance = NotificationManager.IMPORTANCE_NONE;
        // The app name here only names the channel; the builder sets no title or text.
        String contentTitle = context.getString(R.string.app_name); // title for notification
        String channelId = context.getString(R.string.notiPerma);
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.N)
            importance = NotificationManager.IMPORTANCE_LOW;

        NotificationManager mNotifyManager =(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationChannel mChannel = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mChannel = new NotificationChannel(channelId, contentTitle, importance);
            mChannel.setSound(null, null);
            // Creating a channel again with an existing id does not change its importance or
            // sound, so later calls keep the first settings.
            mNotifyManager.createNotificationChannel(mChannel);

        }
        NotificationCompat.Builder notificationBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) // checking if the android OS version is Oreo
            notificationBuilder= new NotificationCompat.Builder(
                    context, channelId);
        else
            notificationBuilder= new NotificationCompat.Builder(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // checking if the android OS version is Oreo
            notificationBuilder.setChannelId(channelId);
        }



        // Lollipop and later get the small icon tinted with the accent colour; older versions use
        // the full app icon.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSmallIcon(R.drawable.smallappicon);
            notificationBuilder.setColor(Color.rgb(247,67,110));
        }
        else
            notificationBuilder.setSmallIcon(R.drawable.appicon);

        // setOngoing(true) with auto-cancel off keeps the entry in place: the user cannot swipe it
        // away, and tapping it does not remove it.
        notificationBuilder.setWhen(0L).setPriority(NotificationCompat.PRIORITY_HIGH).setDefaults(Notification.DEFAULT_SOUND);
        notificationBuilder.setContentIntent(mpiPermanent);
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setOngoing(true);



        mNotifyManager.notify(NOTIFICATION_ID,notificationBuilder.build());
        Log.d("1", "showNotification: 2");

    }

    /**
     * Removes only the notification posted by showPermanentNotification, through the shared id 1.
     */
    public static void cancelNotification(Context context){
        Log.d("1", "showNotification: 11");
        int NOTIFICATION_ID = 1;
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(NOTIFICATION_ID);
        Log.d("1", "showNotification: 21");

    }

    /**
     * The preference defaults to true, so the toast appears only after alerts have been switched
     * off explicitly; it sits at the top, 75 pixels down.
     */
    public static void showAlertsDisabledToast(Context context){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        if (!sp.getBoolean(context.getString(R.string.automaticAlert),true)) {
            Toast toast = Toast.makeText(context, context.getString(R.string.notificationDisabled), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 75);
            toast.show();

        }
    }
}
