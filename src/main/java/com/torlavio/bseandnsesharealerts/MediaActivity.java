/*
 * Loads one Alert by the compRecordId extra and shows four of its fields. It wires a copy button,
 * then starts a PriceFetchTask with the same Alert to fetch the quote in the background.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * Details of one alert (extra compRecordId): company, subject, headline and date, its live quote
 * through PriceFetchTask, and a button that copies it.
 */
public class MediaActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media);
        // A missing extra looks up id 0. The result is used without a null check, so the id must
        // match a stored record.
        final Alert alert = new StockDatabaseHelper(this).getCompanyRecordById(
                getIntent().getIntExtra(getString(R.string.compRecordId), 0));
        ((TextView) findViewById(R.id.textViewCompany)).setText(alert.getCompanyName());
        ((TextView) findViewById(R.id.textViewSubject)).setText(alert.getSubject());
        ((TextView) findViewById(R.id.textViewHeadline)).setText(alert.getHeadline());
        ((TextView) findViewById(R.id.textViewDate)).setText(alert.getDateTime());
        findViewById(R.id.buttonCopy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the Alert loaded at creation, captured as final, rather than reading the
                // record again.
                CallRecordHelper.copyRecordToClipboard(MediaActivity.this, alert);
                CallRecordHelper.showToastShort(getString(R.string.copied), MediaActivity.this);
            }
        });
        new PriceFetchTask(this, alert).execute();
    }
}
