/*
 * Starts one RssFeedTask into the list when the screen is created. The onResume inherited from
 * ListScreenActivity fills the list through CallRecordHelper.showRecommendations, and search
 * narrows it through filterRecommendations.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;

/**
 * The business news; opening the screen loads the news feeds again. A tap opens MoreNewsAct.
 */
public class BusinessNewsAct extends ListScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new RssFeedTask(this, list, true, false).execute();
    }

    @Override
    protected void showList() {
        CallRecordHelper.showRecommendations(list, this);
    }

    @Override
    protected void filterList(String query) {
        CallRecordHelper.filterRecommendations(list, this, query);
    }
}
