/*
 * On each button tap, builds a URL from the webSearchURL pattern and the trimmed search text, then
 * loads it into the screen's WebView.
 */
package com.torlavio.bseandnsesharealerts;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

/**
 * Shows a web search for the words typed.
 */
public class Search_Web extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_web);
        final EditText searchField = (EditText) findViewById(R.id.editTextSearch);
        final WebView webView = (WebView) findViewById(R.id.webView);
        // With a WebViewClient set, pages and followed links open inside this WebView instead of
        // being handed to a browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.buttonSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uri.encode escapes spaces and reserved characters so the words fit in a URL. The
                // pattern must hold a format specifier that String.format fills with the text.
                webView.loadUrl(String.format(getString(R.string.webSearchURL),
                        Uri.encode(searchField.getText().toString().trim())));
            }
        });
    }
}
