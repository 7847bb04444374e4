/*
 * Shows each Keyword's text in a recycled row view. The list given to the constructor is also
 * ArrayAdapter's storage, so changes made through either of them show after notifyDataSetChanged.
 */
package com.torlavio.bseandnsesharealerts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// Listview adapter for viewing keywords

public class KeywordAdapter extends ArrayAdapter {


    private LayoutInflater inflater;
    private Context context;
    private ArrayList<Keyword> keywords;
    private int layoutResId;



    public KeywordAdapter(Context context, int layoutResourceId, ArrayList<Keyword> keywords){
        super(context, layoutResourceId, keywords);
        this.context = context;
        this.keywords = keywords;
        inflater = LayoutInflater.from(context);
        layoutResId = layoutResourceId;


    }

    /**
     * position must lie within the list, or the list throws IndexOutOfBoundsException.
     */
    public Keyword getKeywordAt(int position){
        return keywords.get(position);
    }


    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {

        return getKeywordAt(position);
    }

    /**
     * Only textViewContactName is set, and any exception while binding is ignored, so the row is
     * returned as it stands.
     */
    @Override
    public View getView(final int position, View view, android.view.ViewGroup parent){

        if (view == null){
            view = inflater.inflate(layoutResId, parent, false);
        }
        try {
            TextView textViewName = (TextView)view.findViewById(R.id.textViewContactName);
            textViewName.setText(keywords.get(position).getKeyword());

        }
        catch(Exception ex){

        }
        return view;

    }




}
