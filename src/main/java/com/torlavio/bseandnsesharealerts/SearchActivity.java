/*
 * Shows the inbox through CallRecordHelper.showInbox on each resume and narrows it with
 * filterInbox as the search text changes.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * Searches the inbox's alerts by company name.
 */
public class SearchActivity extends ListScreenActivity {

    @Override
    protected void showList() {
        CallRecordHelper.showInbox(list, this);
    }

    @Override
    protected void filterList(String query) {
        CallRecordHelper.filterInbox(list, this, query);
    }
}
