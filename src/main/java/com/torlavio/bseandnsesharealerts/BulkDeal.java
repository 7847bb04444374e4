/*
 * Gives WebViewActivity the bulkDealsURL string resource as the page to load.
 */
package com.torlavio.bseandnsesharealerts;

/**
 * Shows the exchange's bulk deals page.
 */
public class BulkDeal extends WebViewActivity {

    @Override
    protected String url() {
        return getString(R.string.bulkDealsURL);
    }
}
