/*
 * Builds fixed lists of setting rows for two screens: general settings and cloud sync settings.
 * Each row is a new SettingItem given a numeric id, a title and details from string resources,
 * whether it is checkable, an initial checked flag and a header text. Both methods are static and
 * assign the shared preferences field before reading from it, so the field holds whichever
 * preferences file the last call opened. The lists are rebuilt on every call, and the order of
 * adds is the order returned.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the setting items shown in the settings lists.
 */

public class SettingsItems {
    /**
     * Overwritten at the start of each method and read only after that, so no value carries over
     * between calls.
     */
    private static SharedPreferences preferences;

    /**
     * Returns 13 items with ids in this order: 2, 13, 40, 41, 42, 5, 6, 39, 38, 7, 8, 9, 14. Ids
     * are neither contiguous nor sorted, so an item's id and its index can differ: id 5 is at
     * index 5, but id 38 is at index 8.
     */
    public static List<SettingItem> getSettings(Context context) {
        // The default preferences file; only the app version near the end is read from it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        List<SettingItem> settingItems = new ArrayList<>();
        SettingItem settingItem = new SettingItem();
        settingItem.setSettingId(2);
        settingItem.setTitle(context.getString(R.string.Enable_Notifications));
        settingItem.setDetails(context.getString(R.string.Enable_Notifications_Det));
        // The first five items are checkable and start unchecked here; this method reads no stored
        // state for them.
        settingItem.setCheckable(true);
        settingItem.setChecked(false);
        // Only three items carry a non-empty header: this one, id 5 and id 14. The rest get an
        // empty string.
        settingItem.setHeader(context.getString(R.string.Notification_Settings));
        settingItems.add(settingItem);
        settingItem = new SettingItem();
        settingItem.setSettingId(13);
        settingItem.setTitle(context.getString(R.string.Enable_Notification_with_Sound));
        settingItem.setDetails(context.getString(R.string.Enable_Notification_with_Sound_Det));
        settingItem.setCheckable(true);
        settingItem.setChecked(false);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(40);
        settingItem.setTitle(context.getString(R.string.EnableNewsNotification));
        settingItem.setDetails(context.getString(R.string.EnableNewsNotificationDes));
        settingItem.setCheckable(true);
        settingItem.setChecked(false);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(41);
        settingItem.setTitle(context.getString(R.string.EnableFilterNewsNotification));
        settingItem.setDetails(context.getString(R.string.EnableFilterNewsNotificationDes));
        settingItem.setCheckable(true);
        settingItem.setChecked(false);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(42);
        settingItem.setTitle(context.getString(R.string.EnableStockRecNotification));
        settingItem.setDetails(context.getString(R.string.EnableStockRecNotificationDes));
        settingItem.setCheckable(true);
        settingItem.setChecked(false);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(5);
        settingItem.setTitle(context.getString(R.string.Comp_Record_Count));
        // Non-checkable rows are marked checked, except the version row at the end; their details
        // are fixed resource texts, not stored values.
        settingItem.setDetails(context.getString(R.string.threeThousand));
        settingItem.setCheckable(false);
        settingItem.setChecked(true);
        settingItem.setHeader(context.getString(R.string.Filter_Settings_PRO));
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(6);
        settingItem.setTitle(context.getString(R.string.Record_filter));
        settingItem.setDetails(context.getString(R.string.Record_all));
        settingItem.setCheckable(false);
        settingItem.setChecked(true);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(39);
        settingItem.setTitle(context.getString(R.string.NotificationEachDay));
        settingItem.setDetails(context.getString(R.string.twenty));
        settingItem.setCheckable(false);
        settingItem.setChecked(true);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(38);
        settingItem.setTitle(context.getString(R.string.Notification_filter));
        settingItem.setDetails(context.getString(R.string.show_all));
        settingItem.setCheckable(false);
        settingItem.setChecked(true);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(7);
        settingItem.setTitle(context.getString(R.string.keyword_filter_to_record));
        settingItem.setDetails(context.getString(R.string.keyword_to_record));
        settingItem.setCheckable(false);
        settingItem.setChecked(true);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(8);
        settingItem.setTitle(context.getString(R.string.keyword_to_ignore));
        settingItem.setDetails(context.getString(R.string.Contact_to_ignore_Det));
        settingItem.setCheckable(false);
        settingItem.setHeader("");
        settingItem.setChecked(true);
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(9);
        settingItem.setTitle(context.getString(R.string.keyword_to_save));
        // Shares its details text with id 7.
        settingItem.setDetails(context.getString(R.string.keyword_to_record));
        settingItem.setCheckable(false);
        settingItem.setChecked(true);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(14);
        settingItem.setTitle(context.getString(R.string.AppVer));
        // Details come from the AppVersion key of the default preferences and fall back to an
        // empty string when it has never been stored.
        settingItem.setDetails(preferences.getString(context.getString(R.string.AppVersion), ""));
        settingItem.setCheckable(false);
        settingItem.setChecked(false);
        settingItem.setHeader(context.getString(R.string.AboutApp));
        settingItems.add(settingItem);
        return settingItems;
    }

    /**
     * Returns 4 items when cloudId is 1 or 2, and 3 otherwise. The first item, when present, is a
     * login or logout row picked by cloudId and loggedIn; for example cloudId 2 with loggedIn
     * false gives ids 33, 35, 36, 37, and cloudId 7 gives 35, 36, 37.
     */
    public static List<SettingItem> getCloudSettings(Context context, int cloudId, boolean loggedIn) {

        preferences = context.getSharedPreferences(context.getString(R.string.CloudPref), Context.MODE_PRIVATE);
        List<SettingItem> settingItems = new ArrayList<>();
        SettingItem settingItem;
        // Ids pair as 31 for login and 32 for logout with cloudId 1, and 33 and 34 with cloudId 2;
        // all four share the Cloud_Login title and differ only in details.
        if (cloudId == 1) {//DropBox
            if (loggedIn) {
                settingItem = new SettingItem();
                settingItem.setSettingId(32);
                settingItem.setTitle(context.getString(R.string.Cloud_Login));
                settingItem.setDetails(context.getString(R.string.Logout_From_DropBox));
                settingItem.setCheckable(false);
                settingItem.setChecked(false);
                settingItem.setHeader("");
                settingItems.add(settingItem);
            } else {
                settingItem = new SettingItem();
                settingItem.setSettingId(31);
                settingItem.setTitle(context.getString(R.string.Cloud_Login));
                settingItem.setDetails(context.getString(R.string.Login_To_DropBox));
                settingItem.setCheckable(false);
                settingItem.setChecked(false);
                settingItem.setHeader("");
                settingItems.add(settingItem);
            }
        } else if (cloudId == 2) {//Google drive
            if (loggedIn) {
                settingItem = new SettingItem();
                settingItem.setSettingId(34);
                settingItem.setTitle(context.getString(R.string.Cloud_Login));
                settingItem.setDetails(context.getString(R.string.Logout_From_Google_Drive));
                settingItem.setCheckable(false);
                settingItem.setChecked(false);
                settingItem.setHeader("");
                settingItems.add(settingItem);
            } else {
                settingItem = new SettingItem();
                settingItem.setSettingId(33);
                settingItem.setTitle(context.getString(R.string.Cloud_Login));
                settingItem.setDetails(context.getString(R.string.Login_To_Google_Drive));
                settingItem.setCheckable(false);
                settingItem.setChecked(false);
                settingItem.setHeader("");
                settingItems.add(settingItem);
            }
        }

        settingItem = new SettingItem();
        settingItem.setSettingId(35);
        settingItem.setTitle(context.getString(R.string.Mobile_Data_warning));
        settingItem.setDetails(context.getString(R.string.Mobile_Data_warning_MSG));
        // Checkable and starts unchecked, like id 37 below.
        settingItem.setCheckable(true);
        settingItem.setChecked(false);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(36);
        settingItem.setTitle(context.getString(R.string.When_to_synchronise_call_recordings));
        // The sync choice lives in a different preferences file from CloudPref, so the field is
        // reopened before the read.
        preferences = context.getSharedPreferences(context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
        // 0, which is also the default when nothing is stored, shows Wifi; 1 shows MobileOnly; 2
        // shows WifiMobile. Any other stored value leaves details unset on this item.
        switch (preferences.getInt(context.getString(R.string.WhenToSync), 0)) {
            case 0:
                settingItem.setDetails(context.getString(R.string.Wifi));
                break;
            case 1:
                settingItem.setDetails(context.getString(R.string.MobileOnly));
                break;
            case 2:
                settingItem.setDetails(context.getString(R.string.WifiMobile));
                break;
        }
        settingItem.setCheckable(false);
        settingItem.setChecked(true);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        settingItem = new SettingItem();
        settingItem.setSettingId(37);
        settingItem.setTitle(context.getString(R.string.Enable_Auto_synchronise));
        settingItem.setDetails(context.getString(R.string.Enable_Auto_synchronise_MSG));
        settingItem.setCheckable(true);
        settingItem.setChecked(false);
        settingItem.setHeader("");
        settingItems.add(settingItem);

        return settingItems;
    }


}
