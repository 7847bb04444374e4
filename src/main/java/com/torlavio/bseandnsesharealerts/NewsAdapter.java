/*
 * Binds a list of news items to list rows and lets that list be narrowed by a text query. getView
 * fills each row from the item at its position, queues removal of untitled items through
 * removeItem, and wires a share button that sends the item as plain text. The items field and
 * ArrayAdapter's own storage are one list object, so removeItem and the filter's clear and add all
 * change what getCount and itemAt return. NewsFilter searches a copy taken on the first getFilter
 * call and rewrites the shared list with the matches.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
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

public class NewsAdapter extends ArrayAdapter {

    private int layoutResource;
    private Context context;
    private Filter filter;
    /**
     * The same list object passed to super, so changes made here and through ArrayAdapter's clear
     * and add are seen by both.
     */
    private ArrayList<NewsItem> items;
    private LayoutInflater inflater;
    private SparseBooleanArray checkedItems;

    public NewsAdapter(Context context, int layoutResource, ArrayList<NewsItem> items) {
        super(context, layoutResource, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutResource = layoutResource;
        checkedItems = new SparseBooleanArray();
    }

    public NewsItem itemAt(int position) {
        return items.get(position);
    }

    /**
     * Removes the first element equal to newsItem by equals, doing nothing to the list if there is
     * none, then tells attached views to redraw.
     */
    public void removeItem(NewsItem newsItem) {

        items.remove(newsItem);
        notifyDataSetChanged();
    }

    /**
     * Reads the shared list, so the count follows filtering and removals at once.
     */
    public int getCount() {
        return items.size();
    }

    /**
     * Built once, on first call; the filter keeps the snapshot of items taken at that moment for
     * its whole life.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new NewsFilter(items);
        return filter;
    }

    public Object getItem(int i) {
        return itemAt(i);
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {

        View rowView = view;
        // reuse views
        if (rowView == null) {
            rowView = inflater.inflate(layoutResource, viewGroup, false);

        }

        // Any exception below stops the fill at that point and returns the row partly set. A null
        // title or missing child view has this effect.
        try {
            ImageView readStatusImageView = (ImageView) rowView.findViewById(R.id.imageCallType);
            // A read status of 0 shows the new icon; any other value shows the check icon.
            if (items.get(position).getReadStatus() == 0) {//New
                readStatusImageView.setImageResource(R.drawable.ic_new);
            } else {//Read
                readStatusImageView.setImageResource(R.drawable.ic_check);
            }

            ImageView imageViewContactInBox = (ImageView) rowView.findViewById(R.id.imageViewContactInBox);
            imageViewContactInBox.setImageResource(R.drawable.news_blue);

            //Subject (News title)
            TextView titleView = (TextView) rowView.findViewById(R.id.textView4);

            // news without a title is dropped from the list once this layout pass is over,
            // through removeItem, so the list view is told of it
            if (items.get(position).getTitle().matches("")) {
                // Held by reference, not by position, because the list may shift before the posted
                // task runs.
                final NewsItem untitled = items.get(position);
                viewGroup.post(new Runnable() {
                    public void run() {
                        removeItem(untitled);
                    }
                });
                // Returned with only the two icons set; on a recycled row the texts and share
                // listener from its earlier item stay until the queued removal redraws the list.
                return rowView;
            }
            // a missing description is shown and shared as an empty one
            if (items.get(position).getDescription() == null)
                items.get(position).setDescription("");

            // The two-argument fromHtml exists only from API 24; earlier levels use the
            // one-argument form. Tags are dropped and the text trimmed, so "<b> Hi </b>" shows as
            // "Hi".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleView.setText(Html.fromHtml(items.get(position).getTitle(), Html.FROM_HTML_MODE_LEGACY).toString().trim());
            } else {
                titleView.setText(Html.fromHtml(items.get(position).getTitle()).toString().trim());
            }

            // set item title textColor
            try {
                titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorBlack));
            } catch (Exception e) {
            }

            //Set news body
            TextView bodyView = (TextView) rowView

                    .findViewById(R.id.textContact);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bodyView.setText(Html.fromHtml(items.get(position).getDescription(), Html.FROM_HTML_MODE_LEGACY).toString().trim());
            } else {
                bodyView.setText(Html.fromHtml(items.get(position).getDescription()).toString().trim());
            }

            TextView dateView = (TextView) rowView
                    .findViewById(R.id.textDuration);

            //Set Date
            try {
                dateView.setText(items.get(position).getDate());

            } catch (Exception e) {

            }


            //########## Show Price ##########


            try {
                TextView priceView = (TextView) rowView
                        .findViewById(R.id.textViewCurrentPrice);
                // Price and both change fields are blanked when the price is null, empty or equal
                // to the null1 string resource; otherwise only the price is set and the change
                // fields keep what they already held.
                if (items.get(position).getPrice() == null || items.get(position).getPrice().equals("") || items.get(position).getPrice().equals(context.getString(R.string.null1))) {
                    priceView.setText(""); // set current price
                    TextView priceChangeView = (TextView) rowView
                            .findViewById(R.id.textViewCurrentPriceIncrease);
                    priceChangeView.setText(""); // set Price increase/drop
                    TextView priceChangePercentView = (TextView) rowView
                            .findViewById(R.id.textViewCurrentPriceIncreasePer);
                    priceChangePercentView.setText(""); // set Price increase/drop in percentage
                } else {
                    priceView.setText(items.get(position).getPrice()); // set current price
                    priceView.setTextColor(android.support.v4.content.ContextCompat.getColor(context, R.color.colorBlack));
                }
            } catch (Exception e) {

            }


            ImageButton shareButton = (ImageButton) rowView.findViewById(R.id.imageButtonStarred);

            shareButton.setImageResource(R.drawable.ic_share_blue);

            // A new listener on each bind. It looks up the item by the captured position when
            // clicked, so it shares whatever sits at that position then: the raw title as subject,
            // and as body the raw title, newline resource, plain description text, then the
            // ForMoreInfo and link resources.
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    intent.setType(context.getString(R.string.text_plain));

                    intent.putExtra(Intent.EXTRA_SUBJECT /* subject */, items.get(position).getTitle());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.putExtra(Intent.EXTRA_TEXT /* message */, items.get(position).getTitle() + context.getString(R.string.newline) + Html.fromHtml(items.get(position).getDescription(), Html.FROM_HTML_MODE_LEGACY).toString().trim() + context.getString(R.string.ForMoreInfo) + context.getString(R.string.link));
                    } else {
                        intent.putExtra(Intent.EXTRA_TEXT /* message */, items.get(position).getTitle() + context.getString(R.string.newline) + Html.fromHtml(items.get(position).getDescription()).toString().trim() + context.getString(R.string.ForMoreInfo) + context.getString(R.string.link));
                    }

                    // The new-task flag lets the chooser start even when context is not an
                    // Activity.
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.via)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });

        } catch (Exception e) {
        }

        return rowView;
    }

    @Override
    public void remove(Object object) {
        removeItem((NewsItem) object);
    }

    /**
     * Custom news Filter implementation
     */
    private class NewsFilter<T> extends Filter {
        /**
         * A copy of the list at creation. Later removals from the adapter do not reach it, so a
         * blank query brings back every item present when the filter was made.
         */
        private ArrayList<NewsItem> items = new ArrayList<NewsItem>();

        public NewsFilter(ArrayList<NewsItem> items) {
            synchronized (this) {
                this.items.addAll(items);
            }
        }

        /**
         * Runs on a worker thread and needs a non-null query. Matching is a lowercase substring
         * test on title, description or price, skipping null fields; for the query "tcs" an item
         * titled "TCS results" matches.
         */
        protected FilterResults performFiltering(CharSequence chars) {
            String filterString = chars.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if ((filterString != null) && (filterString.length() > 0)) {
                final ArrayList<NewsItem> filteredList = new ArrayList<NewsItem>();

                for (NewsItem item : items) {
                    if ((item.getTitle() != null) && item.getTitle().toLowerCase().contains(filterString.toLowerCase())
                            || (item.getDescription() != null) && item.getDescription().toLowerCase().contains(filterString.toLowerCase())
                            || (item.getPrice() != null) && item.getPrice().toLowerCase().contains(filterString.toLowerCase())) {
                        filteredList.add(item);
                    }
                }

                results.count = filteredList.size();
                results.values = filteredList;
            } else {
                synchronized (this) {
                    // The snapshot itself is handed on, not a copy; publishResults only reads from
                    // it.
                    results.values = items;
                    results.count = items.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence chars, FilterResults filterResults) {
            // Runs on the main thread. The shared list is cleared and refilled in result order, so
            // an empty result leaves no rows.
            ArrayList<NewsItem> filteredMessages = (ArrayList<NewsItem>) filterResults.values;

            notifyDataSetChanged();
            clear();

            if (filteredMessages != null) {
                for (int i = 0; i < filteredMessages.size(); i++) {
                    add(filteredMessages.get(i));
                }
            }

            notifyDataSetInvalidated();

        }


    }

}
