package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a news item's article (extra newsLink) and marks the news (extra compRecordId) read.
 */
public class MoreNewsAct extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        CallRecordHelper.deleteRecordById(getIntent().getIntExtra(getString(R.string.compRecordId), 0), this);
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(getString(R.string.newsLink)));
    }
}
