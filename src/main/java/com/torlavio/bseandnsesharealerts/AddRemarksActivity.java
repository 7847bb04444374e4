/*
 * Lets the user edit the remarks of one record, whose id, mobile number and remarks arrive as
 * intent extras. Every text change writes the field's whole current text through
 * CallRecordHelper.updateRecordRemarks, so there is no separate save step. The ad banner follows
 * the activity's lifecycle, and the Up button closes the screen.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.EditText;

public class AddRemarksActivity extends AppCompatActivity {
    private TextWatcher remarksWatcher;
    private AdBannerHelper adBanner;
 public AddRemarksActivity(){}
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_remarks);
        adBanner = new AdBannerHelper(this);
        adBanner.loadBottomBanner(this, R.id.Remarks_layout_ID, R.string.ad_unit_id_Remarks_Edit);
        Intent intent = getIntent();
        // If the extra is missing, the id defaults to 0. It is final so the watcher can capture
        // it.
        final int recordId = intent.getIntExtra(getString(R.string.compRecordId),0);
        // The mobile extra is added to the existing title after a colon.
        setTitle( getTitle() + ":" + intent.getStringExtra(getString(R.string.mobile)));
        String remarks = intent.getStringExtra(getString(R.string.remarks));
        final EditText remarksEditText =  findViewById(R.id.editTextRemarks);
        remarksEditText.setText(remarks);
         remarksWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke stores the full text, not only the change.
                CallRecordHelper.updateRecordRemarks(recordId, AddRemarksActivity.this, remarksEditText.getText().toString());
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // The watcher is attached after setText, so filling in the stored remarks does not write
        // them back.
        remarksEditText.addTextChangedListener(remarksWatcher);
    }

    @Override
    protected void onDestroy() {
        adBanner.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every menu item, including those the switch does not handle.
        return true;
    }
    @Override
    protected void onPause() {
        adBanner.pause();
        super.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        adBanner.resume();
    }
}
