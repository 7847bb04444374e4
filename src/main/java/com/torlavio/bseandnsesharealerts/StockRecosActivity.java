/*
 * After the base setup, creation hands the inherited list to a new RssFeedTask, while showing and
 * search filtering go to CallRecordHelper's secondary-list methods, which fill that same list
 * view.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;

/**
 * The stock recommendations; opening the screen loads the recommendations feed again.
 */
public class StockRecosActivity extends ListScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RssFeedTask(this, list, false, false).execute();
    }

    @Override
    protected void showList() {
        CallRecordHelper.showSecondaryList(list, this);
    }

    @Override
    protected void filterList(String query) {
        CallRecordHelper.filterSecondaryList(list, this, query);
    }
}
