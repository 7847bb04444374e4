/*
 * Resolves the scrip code once in onCreate from the record named by compRecordId and puts it in
 * the title. The history list for that scrip is rebuilt on each onResume.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

/**
 * All stored alerts of the scrip of one alert (extra compRecordId).
 */
public class RecordHistoryActivity extends AppCompatActivity {

    private ListView historyList;
    private String scripCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        historyList = (ListView) findViewById(R.id.listView);
        // The record must exist, since its scrip code is read without a null check; a missing
        // extra looks up id 0.
        scripCode = new StockDatabaseHelper(this).getCompanyRecordById(
                getIntent().getIntExtra(getString(R.string.compRecordId), 0)).getScripCode();
        setTitle(getString(R.string.RecordHistory) + ": " + scripCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallRecordHelper.setupHistoryList(historyList, this, scripCode);
    }
}
