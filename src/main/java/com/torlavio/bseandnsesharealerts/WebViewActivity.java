/*
 * Loads the address from url() into the layout's WebView; a subclass can override url() to show
 * another page.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page url() names: here the attachment of one alert (extra compRecordId).
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.webView);
        // Without a WebViewClient, links would open in an outside browser instead of in this view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url());
    }

    protected String url() {
        // An intent lacking the extra looks up id 0.
        return new StockDatabaseHelper(this).getCompanyRecordById(
                getIntent().getIntExtra(getString(R.string.compRecordId), 0)).getAttachment();
    }
}
