package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ToDoAdapter extends ArrayAdapter {

    private Context context;
    private int itemLayout;
    private LayoutInflater inflater;
    /**
     * Same object as the superclass's list. It holds the rows currently shown, which is the
     * filtered set after a search.
     */
    private ArrayList<ToDoItem> items;
    private Filter filter;

    public ToDoAdapter(Context context, int itemLayout, ArrayList<ToDoItem> items){
        super(context, itemLayout, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
    }

    public ToDoItem getItemAt(int position){
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // The snapshot is taken once, so items added to the list afterwards are not searched.
        if(filter == null)
            filter = new ToDoFilter<ToDoItem>(items);

        return filter;
    }

    private class ToDoFilter<T> extends android.widget.Filter {
        /**
         * Full copy that every query searches; an empty query returns it whole.
         */
        private ArrayList<ToDoItem> items;

        public ToDoFilter(ArrayList<ToDoItem> items) {
            this.items = new ArrayList<ToDoItem>();
            synchronized (this) {
                this.items.addAll(items);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            String prefixString = prefix.toString().toLowerCase();
            FilterResults results = new FilterResults();
            if (prefixString != null && prefixString.length() > 0) {

                ArrayList<ToDoItem> filtered = new ArrayList<ToDoItem>();
                for (ToDoItem item : items) {
                    // A case-insensitive substring match on description or title; for example
                    // "call" matches the title "Call broker". Both fields are dereferenced, so
                    // each item needs them non-null.
                    boolean itemFound = (item.getDescription().toLowerCase().contains(prefixString.toLowerCase()) || item.getTitle().toLowerCase().contains(prefixString.toLowerCase()));

                    if (itemFound)
                        filtered.add(item);
                }
                results.values = filtered;
                results.count = filtered.size();
            }
            else {
                synchronized (this) {
                    results.values = items;
                    results.count = items.size();
                }
            }
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<T> filtered = (ArrayList<T>) results.values;
            notifyDataSetChanged();
            // clear() empties the adapter's backing list, and the results are then added back one
            // by one, leaving the snapshot intact. notifyDataSetInvalidated rebuilds the rows.
            clear();
            if(filtered != null) {
                for(int i = 0; i < filtered.size(); i++)
                    add((ToDoItem) filtered.get(i));
            }
            notifyDataSetInvalidated();
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The recycled view is reused when given. Any exception while filling it is swallowed, and
        // the view is returned as it stands.
        View view = convertView;
        if(view == null)
            view = inflater.inflate(itemLayout, parent, false);
        try {
            ((TextView) view.findViewById(R.id.textViewTitle)).setText(items.get(position).getTitle());
            ((TextView) view.findViewById(R.id.textViewDesc)).setText(items.get(position).getDescription());
            ((TextView) view.findViewById(R.id.textViewDateTime)).setText(items.get(position).getDateTime());

            ImageView imageviewStatus = (ImageView) view.findViewById(R.id.imageviewStatus);
            // A null status is black, Cancel is red, Done is green and In_Progress is yellow.
            // matches treats each resource string as a regular expression that must cover the
            // whole status. Any other status leaves the background as it was, which on a recycled
            // view is the previous row's colour.
            if(items.get(position).getStatus()==null)
                imageviewStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBlack));
            else if (items.get(position).getStatus().matches(context.getString(R.string.Cancel)))
                imageviewStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
            else if (items.get(position).getStatus().matches(context.getString(R.string.Done)))
                imageviewStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorGreen));
            else if (items.get(position).getStatus().matches(context.getString(R.string.In_Progress)))
                imageviewStatus.setBackgroundColor(ContextCompat.getColor(context, R.color.colorYellow));
        }
        catch (Exception e)
        {
        }

        return view;
    }
}
