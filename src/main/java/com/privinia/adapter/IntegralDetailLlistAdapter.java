/*
 * Feeds a list with one row per entry of names. Each row's three text views are filled from the
 * same position in names, values and limits. getView inflates a row only when no recycled one is
 * given, and keeps its views in a ViewHolder on the row's tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gznsnews.privinia.R;

/**
 * Rows of the points detail popup from three parallel arrays indexed by position: the task name,
 * the points per time and the daily limit. The count is taken from names.
 */
public class IntegralDetailLlistAdapter extends BaseAdapter {
    private Context context;

    private String[] names;
    private String[] values;
    private String[] limits;

    /**
     * The arrays are stored as given. Each must be at least as long as names, because getCount
     * uses names alone and getView reads all three at the same index.
     */
    public IntegralDetailLlistAdapter(Context context, String[] names, String[] values, String[] limits) {
        this.context = context;
        this.names = names;
        this.values = values;
        this.limits = limits;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than row data, so callers that need the texts must
        // read the arrays.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with a null parent, so the layout parameters on the row's XML
            // root are not applied against the list.
            convertView = View.inflate(context, R.layout.item_integral_detail, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            viewHolder.valueText = (TextView) convertView.findViewById(R.id.text_value);
            viewHolder.limitText = (TextView) convertView.findViewById(R.id.text_limit);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.nameText.setText(names[position]);
        viewHolder.valueText.setText(values[position]);
        viewHolder.limitText.setText(limits[position]);
        return convertView;
    }

    static class ViewHolder {
        private TextView nameText;
        private TextView valueText;
        private TextView limitText;
    }
}
