/*
 * Shows the company records held by StockDatabaseHelper in a list, with a CallLogAdapter using the
 * inboxlayout row, and keeps a bottom ad banner that is paused, resumed and destroyed along with
 * the activity.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import java.util.ArrayList;

public class InboxActivity extends AppCompatActivity {

    private AdBannerHelper adHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        adHelper = new AdBannerHelper(this);

        adHelper.loadBottomBanner(this, R.id.activity_inbox, R.string.ad_unit_id_Inbox);

        ListView inboxList = (ListView) findViewById(R.id.listView);
        StockDatabaseHelper db = new StockDatabaseHelper(this);
        // The records are read once here, in onCreate, and passed to the adapter as a raw
        // ArrayList.
        inboxList.setAdapter(new CallLogAdapter(this, R.layout.inboxlayout, (ArrayList) db.getAllCompanyRecords()));
    }

    @Override
    protected void onDestroy() {
        adHelper.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        adHelper.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adHelper.resume();
    }
}
