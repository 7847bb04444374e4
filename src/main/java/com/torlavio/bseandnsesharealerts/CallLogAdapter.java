/*
 * Shows Alert records in a list row layout and narrows them with a case-insensitive search on the
 * company name. The list passed in also backs ArrayAdapter, so getCount, getItem and getView read
 * it directly. The filter keeps its own full copy, and publishResults copies matches back into the
 * shared list. Rows also carry a set of checked positions, a star toggle saved through
 * StockDatabaseHelper, and price colouring. Rows whose message is empty are dropped after layout
 * through removeItem, which removes the item from both lists.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class CallLogAdapter extends ArrayAdapter {
    private Context context;
    private int itemLayout;
    private LayoutInflater inflater;
    /**
     * This is the same object handed to the superclass, so ArrayAdapter's clear() and add() change
     * it too. It holds what is shown on screen, not the full set.
     */
    private ArrayList<Alert> items;
    /**
     * Created lazily by getFilter and null until the first search; while it is null, removeItem
     * has no copy to update.
     */
    private Filter filter;
    /**
     * Holds only the positions that are checked: setChecked stores true and deletes the key on
     * false, so size() is the count of checked rows.
     */
    private SparseBooleanArray checkedItems;

    public CallLogAdapter(Context context, int itemLayout, ArrayList<Alert> items){
        super(context, itemLayout, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.itemLayout = itemLayout;
        checkedItems = new SparseBooleanArray();
    }

    /**
     * The position indexes the current list, which is the filtered set after a search.
     */
    public Alert getItemAt(int position){
        return items.get(position);
    }

    public void clearChecked(){
        checkedItems.clear();
    }

    public void setChecked(int position, boolean value){
        // Unchecking deletes the key instead of storing false, so getCheckedItems never hands out
        // false entries.
        if(value)
            checkedItems.put(position, value);
        else
            checkedItems.delete(position);

        notifyDataSetChanged();
    }

    public void removeItem(Alert item){
        items.remove(item);
        // and from the filter's copy, so that a later search does not bring it back
        if (filter != null)
            ((CallLogFilter) filter).items.remove(item);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedItems(){
        return checkedItems;
    }

    public void toggleChecked(int position){
        // get() returns SparseBooleanArray's default false for a position never set, so toggling
        // such a position checks it.
        setChecked(position, !checkedItems.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public android.widget.Filter getFilter() {
        // The snapshot is taken once, from the list as it stands at the first call. Removals made
        // later through removeItem reach it, but items added to the list by other paths are not
        // searched.
        if(filter == null)
            filter = new CallLogFilter<Alert>(items);

        return filter;
    }

    private class CallLogFilter<T> extends android.widget.Filter {
        /**
         * Full copy taken in the constructor. Every search runs over it, so narrowing and then
         * widening the query never loses items.
         */
        private ArrayList<Alert> items;

        public CallLogFilter(ArrayList<Alert> items) {
            this.items = new ArrayList<Alert>();
            synchronized (this) {
                this.items.addAll(items);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            // Matching is a substring test anywhere in the company name, with both sides
            // lower-cased; for example "tata" matches "Tata Motors". Alerts with a null company
            // name never match. An empty query returns the whole snapshot.
            String prefixString = prefix.toString().toLowerCase();
            FilterResults results = new FilterResults();

            if (prefixString != null && prefixString.length() > 0) {
                ArrayList<Alert> filtered = new ArrayList<Alert>();
                for (Alert item : items) {
                    if (item.getCompanyName() != null) {
                        boolean itemFound = (item.getCompanyName().toLowerCase().contains(prefixString.toLowerCase()));

                        if (itemFound)
                            filtered.add(item);
                    }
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
            // clear() empties the adapter's backing list, which is the outer items, and each
            // result is then added back, so the snapshot is left untouched.
            // notifyDataSetInvalidated at the end makes the list view rebuild its rows.
            notifyDataSetChanged();
            clear();

            if(filtered != null) {
                for(int i = 0; i < filtered.size(); i++)
                    add(filtered.get(i));
            }
            notifyDataSetInvalidated();
        }
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        // A recycled convertView is filled again from items.get(position). Any exception thrown
        // while filling it leaves the row as far as it got and still returns the view.
        if(convertView == null)
            view = inflater.inflate(itemLayout, parent, false);
        else
            view = convertView;
        try {
            ImageView imageViewAttachment = (ImageView) view.findViewById(R.id.imageCallType);
            // The attachment icon is green only when the path is non-null, non-empty and differs
            // from the R.string.null1 text; otherwise it is red.
            if (items.get(position).getAttachmentPath() != null && !items.get(position).getAttachmentPath().isEmpty() && !items.get(position).getAttachmentPath().equals(getContext().getString(R.string.null1)))
                imageViewAttachment.setImageResource(R.drawable.ic_attachment_green);
            else
                imageViewAttachment.setImageResource(R.drawable.ic_attachment_red);

            ImageView imageViewContactInBox = (ImageView) view.findViewById(R.id.imageViewContactInBox);
            // For types 3 and 4, the icon shows whether a contact number is present:
            // whatsapp_green with one, whatsapp_red without. Every other type gets cmpblue either
            // way.
            if (items.get(position).getContactNumber() != null && !items.get(position).getContactNumber().matches("")) {
                if(items.get(position).getType()==4 || items.get(position).getType()==3)
                    imageViewContactInBox.setImageResource(R.drawable.whatsapp_green);
                else
                    imageViewContactInBox.setImageResource(R.drawable.cmpblue);
            }
            else {
                if(items.get(position).getType()==4 || items.get(position).getType()==3) {
                    imageViewContactInBox.setImageResource(R.drawable.whatsapp_red);
                }
                else
                    imageViewContactInBox.setImageResource(R.drawable.cmpblue);
            }

            TextView titleView = (TextView) view.findViewById(R.id.textView4);
            // Only rows with a non-empty message are filled. HTML in the message is reduced to
            // plain trimmed text, using the overload with FROM_HTML_MODE_LEGACY on API 24 and
            // later.
            if (!items.get(position).getMessage().matches("")) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    titleView.setText(Html.fromHtml(items.get(position).getMessage(), Html.FROM_HTML_MODE_LEGACY).toString().trim());
                } else {
                    titleView.setText(Html.fromHtml(items.get(position).getMessage()).toString().trim());
                }
                try {
                    titleView.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                } catch (Exception e) {
                }
                ((TextView) view.findViewById(R.id.textContact)).setText(items.get(position).getContactName());
                TextView textViewDateTime = (TextView) view.findViewById(R.id.textDuration);
                try {
                    textViewDateTime.setText(items.get(position).getDate() + "   " + items.get(position).getTime());
                } catch (Exception e) {
                }
                TextView textViewRemarks = (TextView) view.findViewById(R.id.textView5);
                try {
                    textViewRemarks.setText(context.getString(R.string.Remarks) + ": " + items.get(position).getRemarks());
                } catch (Exception e) {
                }

                try {
                    TextView textViewCurrentPrice = (TextView) view.findViewById(R.id.textViewCurrentPrice);
                    // The price shows with the BSE label only when it is present and not the null1
                    // text. Its colour follows the sign in getPriceChange: "+2.5" gives green with
                    // "  +2.5" beside it, "-1.0" gives red, and anything else black. A missing
                    // price clears all three fields, so a recycled row shows no old values.
                    if (items.get(position).getCurrentPrice() != null && !items.get(position).getCurrentPrice().isEmpty() && !items.get(position).getCurrentPrice().equals(context.getString(R.string.null1))) {
                        textViewCurrentPrice.setText(context.getString(R.string.BSE) + " " + items.get(position).getCurrentPrice());
                        if (items.get(position).getPriceChange().contains("+"))
                            textViewCurrentPrice.setTextColor(ContextCompat.getColor(context, R.color.colorGreen));
                        else if (items.get(position).getPriceChange().contains("-"))
                            textViewCurrentPrice.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                        else
                            textViewCurrentPrice.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
                        ((TextView) view.findViewById(R.id.textViewCurrentPriceIncrease)).setText("  " + items.get(position).getPriceChange());
                        ((TextView) view.findViewById(R.id.textViewCurrentPriceIncreasePer)).setText(" (" + items.get(position).getPriceChangePercent() + "%)");

                    } else {
                        textViewCurrentPrice.setText("");
                        ((TextView) view.findViewById(R.id.textViewCurrentPriceIncrease)).setText("");
                        ((TextView) view.findViewById(R.id.textViewCurrentPriceIncreasePer)).setText("");
                    }
                } catch (Exception e) {
                }
                final ImageButton starButton = (ImageButton) view.findViewById(R.id.imageButtonStarred);

                // Only getStarred() equal to 1 counts as starred; any other value shows the
                // unstarred icon.
                if (items.get(position).getStarred() == 1) {
                    starButton.setImageResource(R.drawable.ic_starred);
                } else {
                    starButton.setImageResource(R.drawable.ic_rate);
                }

                // The click flips the flag on the alert at the captured position and saves the
                // whole record with updateCompanyRecord. It then swaps the icon at once and
                // notifies the adapter.
                starButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        StockDatabaseHelper db = new StockDatabaseHelper(context);
                        if (items.get(position).getStarred() == 1) {
                            items.get(position).setStarred(0);
                            db.updateCompanyRecord(items.get(position));
                            starButton.setImageResource(R.drawable.ic_rate);
                        } else {
                            items.get(position).setStarred(1);
                            db.updateCompanyRecord(items.get(position));
                            starButton.setImageResource(R.drawable.ic_starred);
                        }
                        notifyDataSetChanged();
                    }
                });

            } else {
                // rows without a message are dropped from the list once this layout pass is over,
                // through removeItem, so the list view is told of it
                final Alert empty = items.get(position);
                parent.post(new Runnable() {
                    public void run() {
                        removeItem(empty);
                    }
                });
            }
        }
        catch (Exception ex){
        }
        return view;
    }

    @Override
    public void remove(Object item){
        // ArrayAdapter's remove is routed through removeItem, so the filter copy loses the item as
        // well.
        removeItem((Alert) item);
    }


}
