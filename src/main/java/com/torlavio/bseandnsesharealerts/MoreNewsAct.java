/*
 * Loads the URL from the newsLink extra through WebViewActivity. On creation it passes the
 * compRecordId extra, or 0 when absent, to CallRecordHelper.deleteRecordById.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;

/**
 * Shows a news item's article (extra newsLink) and marks the news (extra compRecordId) read.
 */
public class MoreNewsAct extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallRecordHelper.deleteRecordById(getIntent().getIntExtra(getString(R.string.compRecordId), 0), this);
    }

    @Override
    protected String url() {
        return getIntent().getStringExtra(getString(R.string.newsLink));
    }
}
