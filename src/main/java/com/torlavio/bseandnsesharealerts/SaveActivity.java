/*
 * Fills the list with CallRecordHelper.setupSavedInbox on each resume and narrows it with
 * filterInboxFiltered on each keystroke.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * The saved alerts.
 */
public class SaveActivity extends ListScreenActivity {

    @Override
    protected void showList() {
        CallRecordHelper.setupSavedInbox(list, this);
    }

    @Override
    protected void filterList(String query) {
        CallRecordHelper.filterInboxFiltered(list, this, query);
    }
}
