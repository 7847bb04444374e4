/*
 * Shows a screen where the user keeps a short list of keywords and can add or delete them, storing
 * each one through StockDatabaseHelper. The launching intent sets activityType, and only the value
 * 2 loads, inserts or deletes keywords. Adding checks the input and the five-keyword limit,
 * inserts a Keyword with the next id, and rebuilds the list. Tapping a row opens a Yes/No dialog
 * that deletes that row's Keyword and refreshes the list. The ad banner follows the activity's
 * destroy, pause and resume calls.
 */
package com.torlavio.bseandnsesharealerts;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class AddContactActivity extends AppCompatActivity {
    AutoCompleteTextView keywordInput;
    StockDatabaseHelper keywordDb;
    /**
     * Both static fields are shared by every instance, so whichever instance runs onCreate last
     * overwrites them.
     */
    static ListView contactList;
    /**
     * The value comes from the intent in onCreate, and 0 is used when the extra is absent.
     */
    static int activityType = 0;
    AdBannerHelper adBanner;
    /**
     * This is an empty constructor
     */
    public AddContactActivity() {
    }

    /**
     * Each call builds a new adapter from the current database rows, so added or deleted keywords
     * appear. The cast succeeds only when getRecentRecordContacts returns an ArrayList instance.
     */
    private void refreshKeywordList() {
        KeywordAdapter adapter = new KeywordAdapter(AddContactActivity.this, R.layout.add_contact_layout, (ArrayList<Keyword>) keywordDb.getRecentRecordContacts());
        contactList.setAdapter(adapter);
    }

    /**
     * Text that is empty or only spaces is refused with a toast, and nothing is stored.
     */
    private void addKeyword(){
        if (keywordInput != null && keywordInput.length() != 0 && keywordInput.getText() != null && keywordInput.getText().toString().trim() != "" &&
                !String.valueOf(keywordInput.getText()).trim().isEmpty()) {
            StockDatabaseHelper dbHelper = new StockDatabaseHelper(this);
            List<Keyword> list = dbHelper.getRecentRecordContacts();
            // The limit counts rows already stored; with five or more, a toast is shown and the
            // typed text stays in the field.
            if (list.size() >=5) {
                CallRecordHelper.showToastShort(getString(R.string.maxfivekeyword), this);
            } else {
                String keyword = keywordInput.getText().toString().trim();
                // The field is cleared only after the keyword passes both checks.
                keywordInput.setText("");
                switch (activityType) {
                    case 2: {
                        Keyword k = new Keyword();
                        // The new id is one past the highest stored id; if the last id is 7, the
                        // new keyword gets 8.
                        k.setKeywordId(dbHelper.getLastRecordContactId() + 1);
                        k.setKeyword(keyword);
                        dbHelper.insertRecordContact(k);
                        refreshKeywordList();
                    }
                    case 1:
                    default:
                        break;
                }
            }
        } else {
            CallRecordHelper.showToastShort(getString(R.string.pleaseEnterKey), this);
        }
    }
     /**
      * The item is cast to Keyword when activityType is 2, so list rows must hold Keyword objects.
      * "No" only closes the dialog.
      */
     public void confirmDelete(Context context, String title, String message, final Object item){
         AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.Yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        StockDatabaseHelper dbHelper = new StockDatabaseHelper(context);
                        switch (activityType) {
                            case 2: {
                                Keyword k = (Keyword) item;
                                dbHelper.deleteRecordContact(k);
                                refreshKeywordList();
                                break;
                            }
                            case 1: {
                            }
                            default:
                                break;
                        }
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.No),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        alertDialog.show();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);
        adBanner = new AdBannerHelper(this);
        adBanner.loadTopBanner(this, R.id.addkeyword,R.string.ad_unit_id_keyword);
        keywordInput = findViewById(R.id.edit10);
        String[] values = getResources().getStringArray(R.array.key_array);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, values);
        // Suggestions from key_array appear once three characters have been typed.
        keywordInput.setThreshold(3);
        keywordInput.setAdapter(adapter);
        Button addButton =  findViewById(R.id.button2);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addKeyword();

            }
        });
        Intent intent = getIntent();
        // The type is read before the switch below, which uses it to pick the title and load the
        // list.
        activityType = intent.getIntExtra(getString(R.string.ActivityType), 0);
        contactList = findViewById(R.id.listViewAddContact);
        keywordDb = new StockDatabaseHelper(this);
        switch (activityType) {
            case 2:{
                setTitle(getString(R.string.keyword_filter_to_record));
                refreshKeywordList();
                break;
            }
            case 1:{
                break;
            }
            default:
                break;
        }
        // Each tap passes that row's object to confirmDelete.
        contactList.setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> listView, View itemView, int itemPosition, long itemId) {
                        confirmDelete(AddContactActivity.this,getString(R.string.DeleteContact),
                                getString(R.string.Delete_call_recordMSG), listView.getItemAtPosition(itemPosition));
                    }
                }
        );
    }
    @Override
    protected void onDestroy() {
        // The banner is released before the activity's own teardown.
        adBanner.destroy();
        super.onDestroy();
    }
    @Override
    protected void onPause() {
        super.onPause();
        adBanner.pause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        adBanner.resume();
    }
}
