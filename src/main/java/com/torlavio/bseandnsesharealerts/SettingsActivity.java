/*
 * Builds a SettingsAdapter over the list from SettingsItems.getSettings and routes each tap by the
 * tapped item's setting id. The id selects one of three actions: flipping a boolean preference and
 * redrawing, opening the keyword screen, or showing the upgrade dialog. Ids not listed fall to the
 * default case and do nothing.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists SettingsItems.getSettings. A tap on a switch row flips the preference SettingsAdapter
 * shows for it; the keyword row opens the keywords screen; the other PRO rows offer the upgrade.
 */
public class SettingsActivity extends AppCompatActivity {

    private SettingsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        ListView settingsList = (ListView) findViewById(R.id.listView);
        // The cast requires getSettings to return an ArrayList; any other List type would throw
        // ClassCastException here.
        adapter = new SettingsAdapter(this, R.layout.settingslayout,
                (ArrayList<SettingItem>) SettingsItems.getSettings(this));
        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from the setting at the tapped position, so the switch keys on ids,
                // not positions, and reordering the list needs no change here.
                onSettingClicked(adapter.getSettingAt(position).getSettingId());
            }
        });
    }

    private void onSettingClicked(int settingId) {
        // Keys and defaults are the ones SettingsAdapter reads for each id.
        switch (settingId) {
            case 2:
                flip(R.string.isAlertNotificationOn, true);
                break;
            case 13:
                flip(R.string.notificationWithSound, true);
                break;
            case 40:
                flip(R.string.EnableStockNewsNotify, true);
                break;
            case 41:
                flip(R.string.EnableStockNewsFilterNotify, false);
                break;
            case 42:
                flip(R.string.EnableStockRecosNotify, false);
                break;
            case 7:
                AlertHelper.openAddContact(this, 2);
                break;
            case 5:
            case 6:
            case 38:
            case 39:
            case 8:
            case 9:
                // All six ids share one dialog, and no preference is touched for them.
                CallRecordHelper.showUpgradeDialog(this, getString(R.string.upgrade), getString(R.string.upgradeAlert));
                break;
            default:
                break;
        }
    }

    private void flip(int keyRes, boolean byDefault) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String key = getString(keyRes);
        // Reads with the same default the adapter shows and writes the negation, so a never-set
        // key with default true becomes false on the first tap. apply updates the in-memory value
        // at once, so notifyDataSetChanged redraws the new state even though the disk write
        // finishes later.
        prefs.edit().putBoolean(key, !prefs.getBoolean(key, byDefault)).apply();
        adapter.notifyDataSetChanged();
    }
}
