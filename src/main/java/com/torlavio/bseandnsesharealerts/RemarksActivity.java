/*
 * filterList casts the list's adapter to AlertListAdapter, so it relies on showList having set one
 * before a query arrives.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * The alerts that have remarks; search matches the remarks.
 */
public class RemarksActivity extends ListScreenActivity {

    @Override
    protected void showList() {
        CallRecordHelper.setupRemarksList(list, this);
    }

    @Override
    protected void filterList(String query) {
        ((AlertListAdapter) list.getAdapter()).getFilter().filter(query);
    }
}
