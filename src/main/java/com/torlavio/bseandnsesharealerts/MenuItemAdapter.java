/*
 * Feeds a list of MenuItem2 into list rows by inflating the layout given to the constructor. Each
 * row shows the item's icon in an ImageButton and its title in a TextView. getCount and getItem
 * are answered from the items field rather than from the base class.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;

public class MenuItemAdapter extends ArrayAdapter {

    private Context context;
    private ArrayList<MenuItem2> items;
    private LayoutInflater inflater;
    private int layoutResId;

    public MenuItemAdapter(Context context,
                           int layoutResourceId,
                           ArrayList<MenuItem2> items) {
        super(context, layoutResourceId, items);
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResourceId;
    }

    public MenuItem2 getItemAt(int position) {
        return items.get(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Recycled row views are reused as they are, and only inflated when none is passed in.
            convertView = inflater.inflate(layoutResId, parent, false);
        }
        // Any exception here, such as a layout lacking either view id, is caught, and the row is
        // returned as inflated or partly filled.
        try {
            ImageButton btnImage = (ImageButton) convertView
                    .findViewById(R.id.imageButton3);
            // A focusable child inside a ListView row would take the row's item clicks, so the
            // button is made non-focusable.
            btnImage.setFocusable(false);
            btnImage.setImageResource(items.get(position).getIconRes());

            TextView textItem = (TextView) convertView
                    .findViewById(R.id.textView);
            textItem.setText(items.get(position).getTitle());
        }catch(Exception ex){

        }
        return convertView;
    }
}
