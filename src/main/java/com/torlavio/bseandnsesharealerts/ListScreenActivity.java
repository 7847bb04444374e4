/*
 * Template for list screens. onCreate inflates the shared activity_inbox layout and finds its
 * ListView, onResume calls the subclass's showList, and the toolbar's SearchView sends every text
 * change to filterList. Subclasses supply only those two methods and may change the menu through
 * getMenuRes.
 */
package com.torlavio.bseandnsesharealerts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.widget.ListView;
import android.widget.SearchView;

/**
 * A screen holding one list, rebuilt in onResume as MainActivity does, with a search view in its
 * toolbar that filters it.
 */
public abstract class ListScreenActivity extends AppCompatActivity {

    protected ListView list;

    protected abstract void showList();

    protected abstract void filterList(String query);

    protected int getMenuRes() {
        return R.menu.search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inbox);
        list = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here rather than in onCreate refreshes the list each time the user returns
        // from another screen.
        showList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(getMenuRes(), menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                filterList(newText);
                // Returning false keeps the SearchView's own handling. Filtering already happens
                // on each keystroke, so a submit adds nothing.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
        });
        return true;
    }
}
