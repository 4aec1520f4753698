/*
 * Shows a two-column grid in list form. Each item is a list of one or two services: the first
 * fills the left cell and an optional second fills the right. A tap on a cell passes the row
 * position and cell index to openItem, which opens that service's description as a URL in a web
 * view screen.
 */
package com.privinia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.activity.SZBWebViewActivity;
import com.privinia.view.CircleImageView;
import com.gznsnews.privinia.R;

import java.util.List;

import model.ServiceBo;

public class ServiceListAdapter extends BaseDataAdapter<List<ServiceBo>> {

    public ServiceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are reused without a holder, so the child views are looked up again on each call.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_service_list, null);

        }
        CircleImageView firstImage = (CircleImageView)convertView.findViewById(R.id.iv_first);
        CircleImageView secondImage = (CircleImageView)convertView.findViewById(R.id.iv_second);
        TextView firstText = (TextView) convertView.findViewById(R.id.tv_first);
        TextView secondText = (TextView) convertView.findViewById(R.id.tv_second);
        LinearLayout layoutSecond = (LinearLayout) convertView.findViewById(R.id.layout_item_second);
        LinearLayout layoutFirst = (LinearLayout) convertView.findViewById(R.id.layout_item_first);
        // The service id is used directly as a drawable resource id, and the row list must hold at
        // least one entry.
        firstImage.setImageResource(items.get(position).get(0).getId());
        firstText.setText(items.get(position).get(0).getName());
        layoutFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openItem(position,0);
            }
        });
        // Any size other than two hides the right cell, which also stops a recycled row from
        // showing an earlier second service.
        if (items.get(position).size() == 2) {
            layoutSecond.setVisibility(View.VISIBLE);
            secondImage.setImageResource(items.get(position).get(1).getId());
            secondText.setText(items.get(position).get(1).getName());
            layoutSecond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openItem(position,1);
                }
            });
        } else {
            layoutSecond.setVisibility(View.GONE);
        }
        return convertView;
    }

    final void openItem(int position, int subIndex) {
        // An empty or null description opens nothing; otherwise the web screen gets it as "url",
        // with "canGoBack" set to false.
        if (!TextUtils.isEmpty(items.get(position).get(subIndex).getDescription())) {
            Intent intent = new Intent(context, SZBWebViewActivity.class);
            intent.putExtra("url", items.get(position).get(subIndex).getDescription());
            intent.putExtra("canGoBack", false);
            context.startActivity(intent);
        }
    }
}
