/*
 * Gives the starred screen its rows and its search filtering, both by handing the inherited list
 * view to CallRecordHelper.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * The starred alerts.
 */
public class StarredActivity extends ListScreenActivity {

    @Override
    protected void showList() {
        CallRecordHelper.setupAllRecordsList(list, this);
    }

    @Override
    protected void filterList(String query) {
        CallRecordHelper.filterSavedInbox(list, this, query);
    }
}
