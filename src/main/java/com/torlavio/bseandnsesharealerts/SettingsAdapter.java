/*
 * Binds setting rows to a layout with a title, details text, an optional switch and an optional
 * section header. The switch's on/off state is read on every bind from a stored preference chosen
 * by the item's settingId, so the adapter holds no switch state of its own. updateDetails lets
 * callers change a row's details text and redraw it.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Listview adapter for viewing the list of user configurable app settings

public class SettingsAdapter extends ArrayAdapter {


    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SettingItem> settings;
    private int layoutResId;



    public SettingsAdapter(Context context, int layoutResourceId,  ArrayList<SettingItem> settings){
        super(context, layoutResourceId, settings);
        this.context = context;
        this.settings =  settings;
        inflater = LayoutInflater.from(context);
        layoutResId = layoutResourceId;
    }

    public SettingItem getSettingAt(int position){
        return settings.get(position);
    }

    /**
     * pos must be a valid index. The change is made on the shared list, so getSettingAt returns
     * the updated item.
     */
    public void updateDetails(String value, int pos){
        settings.get(pos).setDetails(value);
        notifyDataSetChanged();
    }




    @Override
    public int getCount() {
        return settings.size();
    }

    @Override
    public Object getItem(int i) {

        return getSettingAt(i);
    }

    @Override
    public View getView(final int position, View view, android.view.ViewGroup parent){

        // A recycled view keeps the previous row's switch and header state until they are set
        // below.
        if (view == null){
            view = inflater.inflate(layoutResId, parent, false);
        }
        try {
            TextView textViewTitle = (TextView)view.findViewById(R.id.textViewSettingsTitle);

            textViewTitle.setText(settings.get(position).getTitle());


            TextView textViewDet = (TextView)view.findViewById(R.id.textViewSettingsDet);

            textViewDet.setText(settings.get(position).getDetails());

            SwitchCompat settingsSwitch = (SwitchCompat) view.findViewById(R.id.checkBoxSettings);

            // Only the ids tested below set the switch. A checkable item with any other id keeps
            // the checked state of the recycled view, so a new switchable setting needs its own
            // branch.
            if (settings.get(position).isCheckable()){

                settingsSwitch.setVisibility(View.VISIBLE);
                SharedPreferences p;
                // Each branch reads one boolean key, with its own default for when nothing is
                // stored: ids 1, 12, 19, 41 and 42 default to off, and the rest to on. Example: id
                // 40 with no saved value shows its switch on.
                if (settings.get(position).getSettingId() == 1 ){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.isLoginEnabled), false));
                }
                if (settings.get(position).getSettingId() == 2 ){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.isAlertNotificationOn), true));
                }
                if (settings.get(position).getSettingId() == 11 ){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.notifyCallNotRecording), true));
                }
                if (settings.get(position).getSettingId() == 12){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.isUseExternalPlayer), false));
                }

                // Ids 35 and 37 read from the private preferences file named by CloudUploadSetting
                // rather than from the default preferences, so the code that saves them must write
                // to that file.
                if (settings.get(position).getSettingId() == 35){
                    p =  context.getSharedPreferences(
                            context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.enableMobileDataWarn), true));
                }

                if (settings.get(position).getSettingId() == 37){
                    p =  context.getSharedPreferences(
                            context.getString(R.string.CloudUploadSetting), Context.MODE_PRIVATE);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.enableAutoSync), true));
                }


                if (settings.get(position).getSettingId() == 13){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.notificationWithSound), true));
                }
                if (settings.get(position).getSettingId() == 15){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.EnableRecordedFileName), true));
                }

                if (settings.get(position).getSettingId() == 19){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.WhatsAppRecordingOnOff), false));
                }

                if (settings.get(position).getSettingId() == 20){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.IncreaseVolumePref), true));
                }

                if (settings.get(position).getSettingId() == 40 ){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.EnableStockNewsNotify), true));
                }
                if (settings.get(position).getSettingId() == 42 ){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.EnableStockRecosNotify), false));
                }

                if (settings.get(position).getSettingId() == 41 ){
                    p = PreferenceManager.getDefaultSharedPreferences(context);
                    settingsSwitch.setChecked(p.getBoolean(context.getString(R.string.EnableStockNewsFilterNotify), false));
                }
            }
            else{
                settingsSwitch.setVisibility(View.GONE);
            }


            TextView textViewHeader  = (TextView)view.findViewById(R.id.textViewHeader);
            // matches("") holds only for an empty header, which hides the view; any other text is
            // shown above the row.
            if (!settings.get(position).getHeader().matches("")){
                textViewHeader.setText(settings.get(position).getHeader());
                textViewHeader.setVisibility(View.VISIBLE);
            }
            else{
                textViewHeader.setVisibility(View.GONE);
            }

        }
        catch(Exception ex){

        }
        // The row view is returned even when binding failed part way.
        return view;

    }




}
