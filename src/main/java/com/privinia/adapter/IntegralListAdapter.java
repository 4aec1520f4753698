/*
 * Shows a fixed task list built from four parallel arrays indexed by row position: icon resource,
 * title, points value and state. The row count comes from icons alone, so titles, values and
 * states must each be at least that long. Each inflated row looks up its views once and caches
 * them in its tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gznsnews.privinia.R;

public class IntegralListAdapter extends BaseDataAdapter {

    private int[] icons;
    private String[] titles;
    private String[] values;
    private String[] states;

    public IntegralListAdapter(Context context, int[] icons, String[] titles, String[] values, String[] states) {
        super(context);
        this.icons = icons;
        this.titles = titles;
        this.values = values;
        this.states = states;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // The position itself serves as the item, since the data lives in the arrays.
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
            convertView = View.inflate(context, R.layout.item_integral, null);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.item_text);
            viewHolder.iconImage = (ImageView) convertView.findViewById(R.id.item_img);
            viewHolder.integralText = (TextView) convertView.findViewById(R.id.text_integral);
            viewHolder.taskStateText = (TextView) convertView.findViewById(R.id.text_taskstate);
            viewHolder.integralLayout=(LinearLayout)convertView.findViewById(R.id.layout_integral);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // State "0" gives the grey background and text and hides the points block with INVISIBLE,
        // which keeps its space. Any other state gives the orange style and shows the points. Both
        // branches set all three properties, so a recycled row never keeps the previous row's
        // style.
        if (states[position].equals("0")) {
            viewHolder.taskStateText.setBackgroundResource(R.drawable.shape_integral_task_bg_no);
            viewHolder.taskStateText.setTextColor(Color.parseColor("#E2E2E2"));
            viewHolder.integralLayout.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.taskStateText.setBackgroundResource(R.drawable.shape_integral_task_bg_ok);
            viewHolder.taskStateText.setTextColor(Color.parseColor("#FFB54B"));
            viewHolder.integralLayout.setVisibility(View.VISIBLE);
        }
        // Icon, title and value are set on every bind, whether or not the row was recycled.
        viewHolder.iconImage.setImageResource(icons[position]);
        viewHolder.titleText.setText(titles[position]);
        viewHolder.integralText.setText(values[position]);
        return convertView;
    }


    /**
     * A plain holder filled by findViewById in getView; its fields are private but the enclosing
     * adapter can still read them.
     */
    static class ViewHolder {
        private ImageView iconImage;
        private TextView titleText;
        private TextView integralText;
        private TextView taskStateText;
        private LinearLayout integralLayout;
    }
}
