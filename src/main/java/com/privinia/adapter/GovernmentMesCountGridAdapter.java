/*
 * Feeds a grid with one cell per service, showing only its name; the list passed to the
 * constructor is read directly, so its size and contents at draw time decide the cells.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import java.util.List;

import model.ServiceBo;

public class GovernmentMesCountGridAdapter extends BaseAdapter {
    private List<ServiceBo> services;

    private Context context;

    public GovernmentMesCountGridAdapter(Context context,
                                         List<ServiceBo> services) {
        this.context = context;
        this.services = services;

    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A cell is inflated only when none is offered for reuse; the name view is then looked
            // up on every call, since no holder is kept.
            convertView = View.inflate(context, R.layout.item_governmentmescount_grid, null);
        }
        TextView name = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_name);
        name.setText(services.get(position).getName());
        return convertView;
    }
}
