/*
 * Binds alerts to list rows and keeps a checked state for each row for multi-selection. The list
 * handed in is also ArrayAdapter's own storage, so the filter's clear and add calls rewrite the
 * alerts field in place, while the filter keeps a separate snapshot to restore from. Removals go
 * to both lists, and tapping a row's star writes the new starred value to the database and
 * redraws.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

// Listview adapter for viewing and filtering list of alerts
public class AlertListAdapter extends ArrayAdapter{

    private Context context;
    private int layoutResId;
    private ArrayList <Alert> alerts;
    private LayoutInflater inflater;
    private Filter filter;
    /**
     * Keys are row positions in the current list, not alerts, and only checked rows are stored, so
     * size() counts the selection.
     */
    private SparseBooleanArray checkedItems; //For holding the selected rows

    public AlertListAdapter(Context context,int layoutResId, ArrayList<Alert> items){

        super(context,layoutResId, items);
        this.context = context;
        alerts = items;
        inflater = LayoutInflater.from(context);
        this.layoutResId = layoutResId;
        checkedItems =new SparseBooleanArray();

    }

    public Alert getAlertAt(int position){
        return alerts.get(position);
    }

    public void clearChecked(){
        checkedItems.clear();
    }

    /**
     * Unchecking deletes the key instead of storing false, which keeps the array limited to
     * checked rows; either way the rows are redrawn.
     */
    public void setItemChecked(int position, boolean isChecked){
        if (isChecked)
            checkedItems.put(position,isChecked);
        else
            checkedItems.delete(position);
        notifyDataSetChanged();
    }

    public void removeAlert(Alert a){
        alerts.remove(a);
        // and from the filter's copy, so that clearing the search does not bring it back
        if (filter != null)
            ((AlertFilter) filter).originalAlerts.remove(a);
        notifyDataSetChanged();
    }

    public SparseBooleanArray getCheckedItems(){
        return checkedItems;
    }

    /**
     * get returns false for a missing key, so a row that was never touched becomes checked.
     */
    public void toggleChecked(int position){
        setItemChecked(position, !getCheckedItems().get(position));
    }

    @Override
    public int getCount() {
        return alerts.size();
    }

    /**
     * The filter is created on first use, so its snapshot holds the alerts present at that moment;
     * alerts added later are not in it.
     */
    @Override
    public Filter getFilter(){

        if (filter == null){
            filter = new AlertFilter(alerts);
        }
        return filter;
    }

    @Override
    public Object getItem(int i) {
        return getAlertAt(i);
    }


    /**
     * Routes ArrayAdapter's remove through removeAlert so that the filter's snapshot loses the
     * alert too.
     */
    @Override
    public void remove(Object o){
        removeAlert((Alert) o);
    }

    @Override
    public View getView(final int position, View view, android.view.ViewGroup parent){


        // A recycled row keeps its old contents until each view below is set again.
        if (view == null){
            view = inflater.inflate(layoutResId, parent, false);
        }
        try {
            ImageView imgAtt = (ImageView) view.findViewById(R.id.imageView4);

            // An empty attachment string gives the red icon; any other value, null included, gives
            // the green one.
            if (!"".equals(alerts.get(position).getAttachment())) {
                imgAtt.setImageResource(R.drawable.ic_attachment_green);
            } else {
                imgAtt.setImageResource(R.drawable.ic_attachment_red);
            }

            TextView txtHead = view.findViewById(R.id.textView6);

            String head = alerts.get(position).getHeadline();
            // The headline may carry HTML, which fromHtml strips, so "<b>Board Meeting</b> " shows
            // as "Board Meeting"; a null or empty headline falls back to the subject.
            if (head != null && !head.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    txtHead.setText(Html.fromHtml(head, Html.FROM_HTML_MODE_LEGACY).toString().trim());
                } else {
                    txtHead.setText(Html.fromHtml(head).toString().trim());
                }
            }
            else{
                txtHead.setText(alerts.get(position).getSubject());
            }


            TextView txtDetails = (TextView)view.findViewById(R.id.textView7);
            txtDetails.setText(alerts.get(position).getDate() + "   "+ alerts.get(position).getTime() );

            TextView txtRemark = (TextView)view.findViewById(R.id.textView8);
            // An empty or null remark shows NoRemarks.
            if (TextUtils.isEmpty(alerts.get(position).getRemarks())) {
                txtRemark.setText(context.getString(R.string.NoRemarks));
            }
            else{
                txtRemark.setText(context.getString(R.string.Remarks) +": " + alerts.get(position).getRemarks());
            }


            final ImageButton starButton = (ImageButton) view.findViewById(R.id.imageButtonStarredrem);
            if (alerts.get(position).getStarred() == 1) {
                starButton.setImageResource(R.drawable.ic_starred);
            } else {
                starButton.setImageResource(R.drawable.ic_rate);
            }
            // position is captured when the row is bound. The click flips starred between 0 and 1
            // both in memory and through updateCompanyRecord, and notifyDataSetChanged then
            // rebinds the row so that the icon above is chosen from the new value.
            starButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StockDatabaseHelper helper = new StockDatabaseHelper(context);
                    if (alerts.get(position).getStarred() == 1) {
                        alerts.get(position).setStarred(0);
                        helper.updateCompanyRecord(alerts.get(position));
                        starButton.setImageResource(R.drawable.ic_starred);

                    } else {
                        alerts.get(position).setStarred(1);
                        helper.updateCompanyRecord(alerts.get(position));
                        starButton.setImageResource(R.drawable.ic_rate);

                    }

                    notifyDataSetChanged();
                }
            });
        }catch(Exception ex){

        }

        return view;
    }

    /**
     * Matches remarks only, case-insensitively; an empty constraint gives back the whole copy
     * taken at construction, less the alerts removed since.
     */
    private class AlertFilter<T> extends Filter{
        private ArrayList<Alert> originalAlerts = new ArrayList<Alert>();

        public AlertFilter(ArrayList<Alert> alertList){
            synchronized (this) {
                originalAlerts.addAll(alertList);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();

            if (constraint != null && constraint.length() > 0){

                ArrayList<Alert> filteredItems = new ArrayList<Alert>();

                for (Alert a : originalAlerts){

                    if (a.getRemarks().toLowerCase().contains(constraint.toString().toLowerCase()))
                    {
                        filteredItems.add(a);
                    }
                }

                result.count = filteredItems.size();
                result.values = filteredItems;

            }
            else{
                synchronized (this) {
                    result.values = originalAlerts;
                    result.count = originalAlerts.size();
                }
            }
            return result;
        }


        @Override
        protected void publishResults(CharSequence constraint, FilterResults results){

            ArrayList<Alert> filteredAlerts = (ArrayList<Alert>)results.values;
            notifyDataSetChanged();
            clear();

            if (filteredAlerts != null) {
                for (int i = 0; i < filteredAlerts.size(); i++) {

                    add(filteredAlerts.get(i));
                }

            }
            notifyDataSetInvalidated();
        }
    }

}
