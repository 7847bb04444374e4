/*
 * Adds to-do behaviour to the shared list screen: its own menu resource, a row click listener, and
 * list display and filtering through CallRecordHelper's to-do methods. The add action only
 * launches AddTodoActivity and does not touch the list itself.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

/**
 * The to-do list. A tap offers edit and change of status; the add entry opens AddTodoActivity.
 */
public class TODOActivity extends ListScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so it replaces any click listener the base screen may have put
        // on the list.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToDoItem todo = (ToDoItem) parent.getItemAtPosition(position);
                // The dialog title is the Options string, a colon, then the to-do's title.
                CallRecordHelper.showTodoOptions(TODOActivity.this, getString(R.string.Options) + ": " + todo.getTitle(),
                        "", false, todo, list);
            }
        });
    }

    @Override
    protected int getMenuRes() {
        return R.menu.todo;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the add entry as handled; every other item falls through to the
        // base screen.
        if (item.getItemId() == R.id.action_add_todo) {
            startActivity(new Intent(this, AddTodoActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void showList() {
        CallRecordHelper.showTodoList(this, list);
    }

    @Override
    protected void filterList(String query) {
        CallRecordHelper.filterTodoList(list, this, query);
    }
}
