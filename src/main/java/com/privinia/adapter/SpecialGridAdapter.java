/*
 * Backs a grid with a list of strings, one cell per entry, each cell showing its string in the
 * item_special_grid title view.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import java.util.List;

/**
 * Grid of a topic's group names. The list is kept by reference, so the caller fills it and calls
 * notifyDataSetChanged.
 */
public class SpecialGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is the caller's own list object, and getCount and getView read it on every call.
     * Changes to it appear once notifyDataSetChanged is called, and it must not be null.
     */
    private List<String> titles;

    public SpecialGridAdapter(Context context, List<String> titles) {
        this.context = context;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_special_grid, null);
        }
        // The title view is looked up on every call, recycled cell or not, because no holder is
        // kept.
        TextView titleText = (TextView) convertView.findViewById(R.id.text_title);
        titleText.setText(titles.get(position));
        return convertView;
    }
}
