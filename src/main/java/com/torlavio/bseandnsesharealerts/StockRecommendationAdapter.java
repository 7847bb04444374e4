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

/**
 * Same pattern as the news adapter, but the body comes from getDescription and the date from
 * getPubDate. ArrayAdapter shares the list object held in items.
 */
public class StockRecommendationAdapter extends ArrayAdapter {

    private int layoutResource;
    private Context context;
    private Filter filter;
    private ArrayList<StockRecommendation> items;
    private LayoutInflater inflater;
    private SparseBooleanArray checkedItems;

    public StockRecommendationAdapter(Context context, int layoutResource, ArrayList<StockRecommendation> items) {
        super(context, layoutResource, items);
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.layoutResource = layoutResource;
        checkedItems = new SparseBooleanArray();
    }

    public StockRecommendation itemAt(int position) {
        return items.get(position);
    }

    /**
     * Removes the first element equal to the argument, then redraws.
     */
    public void removeItem(StockRecommendation recommendation) {

        items.remove(recommendation);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    /**
     * Built once, on first use, from a copy of items at that moment. Later additions are not
     * searched.
     */
    public Filter getFilter() {
        if (filter == null)
            filter = new StockFilter(items);
        return filter;
    }

    public Object getItem(int i) {
        return itemAt(i);
    }


    /**
     * Fills one recommendation row. Every field is rewritten because recycled rows still carry old
     * values.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View rowView = view;
        // reuse views
        if (rowView == null) {
            rowView = inflater.inflate(layoutResource, viewGroup, false);

        }

        // An exception below ends the fill early and returns the row partly set, as with a
        // missing child view.
        try {

            ImageView CallTypeimageView = (ImageView) rowView.findViewById(R.id.imageCallType);
           ImageView imageViewContactInBox = (ImageView) rowView.findViewById(R.id.imageViewContactInBox);
            imageViewContactInBox.setImageResource(R.drawable.stock_recos__blue);

            //Recommendation title
            TextView titleView = (TextView) rowView.findViewById(R.id.textView4);

            // recommendations without a title are dropped from the list once this layout pass is
            // over, through removeItem, so the list view is told of it
            if (items.get(position).getTitle() == null || items.get(position).getTitle().matches("")) {
                final StockRecommendation untitled = items.get(position);
                viewGroup.post(new Runnable() {
                    public void run() {
                        removeItem(untitled);
                    }
                });
                return rowView;
            }
            // a missing text is shown and shared as an empty one
            if (items.get(position).getDescription() == null)
                items.get(position).setDescription("");

            // FROM_HTML_MODE_LEGACY needs API 24 (N); older devices use the single-argument
            // fromHtml. Tags are stripped, then the text is trimmed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                titleView.setText(Html.fromHtml(items.get(position).getTitle(), Html.FROM_HTML_MODE_LEGACY).toString().trim());
            } else {
                titleView.setText(Html.fromHtml(items.get(position).getTitle()).toString().trim());
            }
            // set item title textColor
            try {
                titleView.setTextColor(android.support.v4.content.ContextCompat.getColor(context,R.color.colorBlack));
            } catch (Exception e) {
            }

            //Set recommendation body
            TextView bodyView = (TextView) rowView
                    .findViewById(R.id.textContact);

            // The body text is taken from description, not link.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                bodyView.setText(Html.fromHtml(items.get(position).getDescription(), Html.FROM_HTML_MODE_LEGACY).toString().trim());
            } else {
                bodyView.setText(Html.fromHtml(items.get(position).getDescription()).toString().trim());
            }

            //Set Date
            TextView dateView = (TextView) rowView
                    .findViewById(R.id.textDuration);

            try {
                dateView.setText(items.get(position).getPubDate());
            } catch (Exception e) {

            }

            //########## Show Price ##########
            try {
                TextView priceView = (TextView) rowView
                        .findViewById(R.id.textViewCurrentPrice);
                // null, empty or the null1 string counts as no price. All three price views are
                // then cleared so a reused row shows no stale figures.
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

            // Set on each bind, with position captured. It shares the title as the subject and
            // title, newline, plain description text, ForMoreInfo and link as the body.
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

                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    context.startActivity(Intent.createChooser(intent, context.getString(R.string.via)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            });
        } catch (Exception e) {
        }

        return rowView;
    }

    /**
     * The argument must be a StockRecommendation, or the cast throws.
     */
    @Override
    public void remove(Object object) {
        removeItem((StockRecommendation) object);
    }

    /**
     * Custom stock recommendation Filter implementation
     */
    private class StockFilter<T> extends Filter {
        /**
         * A private snapshot, so clearing the adapter's list in publishResults does not lose items
         * for later queries.
         */
        private ArrayList<StockRecommendation> items = new ArrayList<StockRecommendation>();

        public StockFilter(ArrayList<StockRecommendation> items) {
            synchronized (this) {
                this.items.addAll(items);
            }
        }

        /**
         * Runs off the main thread and needs a non-null query. It does a case-insensitive
         * substring match on title, description or price, skipping nulls; link is not searched.
         * An empty query returns the full snapshot.
         */
        protected FilterResults performFiltering(CharSequence chars) {
            String filterString = chars.toString().toLowerCase();

            FilterResults results = new FilterResults();

            if ((filterString != null) && (filterString.length() > 0)) {
                final ArrayList<StockRecommendation> filteredList = new ArrayList<StockRecommendation>();

                for (StockRecommendation item : items) {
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
                    // Returns the snapshot list itself rather than a copy.
                    results.values = items;
                    results.count = items.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence chars, FilterResults filterResults) {
            ArrayList<StockRecommendation> filteredMessages = (ArrayList<StockRecommendation>) filterResults.values;

            notifyDataSetChanged();
            // Goes through ArrayAdapter, so the shared list behind items is cleared and refilled
            // in place.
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
