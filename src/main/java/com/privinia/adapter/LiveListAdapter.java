/*
 * Binds LiveBo items into live list rows: cover image, title, participant count, a status label
 * and a divider. Cover URLs that don't start with "http" are prefixed with the live image base
 * URL. Title, count, live label visibility and divider visibility are set on every bind.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.utils.PropertiesUtil;
import com.gznsnews.privinia.R;

import java.text.DecimalFormat;

import model.LiveBo;

public class LiveListAdapter extends BaseDataAdapter<LiveBo> {
    public LiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_live, null);
            viewHolder = new ViewHolder();

            viewHolder.coverImage = (ImageView) convertView.findViewById(R.id.iv_cover);
            // The title ID comes from cn.smssdk.gui.R, not the app's R class.
            viewHolder.titleText = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_title);
            viewHolder.livingText = (TextView) convertView.findViewById(R.id.tv_liveing);
            viewHolder.replayerText = (TextView) convertView.findViewById(R.id.tv_replayer);
            viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.divider = convertView.findViewById(R.id.view_divider);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        if (items.get(position).getImage().startsWith("http")) {
            imageLoader.displayImage(items.get(position).getImage(), viewHolder.coverImage);
        } else {
            imageLoader.displayImage(PropertiesUtil.getLiveImageBaseUrl() + items.get(position).getImage(), viewHolder.coverImage);
        }
        viewHolder.titleText.setText(items.get(position).getTitle());
        // getPageView must hold a decimal integer string, because parseInt throws otherwise.
        final int pv = Integer.parseInt(items.get(position).getPageView());
        // From 10000 up, the count is shown in units of 万 (ten thousand) with one decimal place:
        // 12345 gives 1.2345, formatted as "1.2万参与". Below 10000, 9876 shows as "9876参与".
        if (pv >= 10000) {
            viewHolder.countText.setText(new DecimalFormat("0.0").format(pv / 10000f) + "万参与");
        } else {
            viewHolder.countText.setText(pv + "参与");
        }

        // Status 1 shows the live label and hides the replay label. Statuses 0 and 2 show the
        // replay label reading "未开始" (not started) or "已结束" (ended). INVISIBLE keeps each label's
        // space in the layout.
        if (items.get(position).getStatus() == 1) {
            viewHolder.livingText.setVisibility(View.VISIBLE);
            viewHolder.replayerText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.livingText.setVisibility(View.INVISIBLE);
            viewHolder.replayerText.setVisibility(View.VISIBLE);
            if (items.get(position).getStatus() == 0) {
                viewHolder.replayerText.setText("未开始");
            } else if (items.get(position).getStatus() == 2) {
                viewHolder.replayerText.setText("已结束");
            }
        }
        // Only the last row hides its divider, using GONE so it takes no space; all other rows
        // show it again after recycling.
        if (position == items.size() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView coverImage;
        TextView titleText;
        TextView livingText;
        TextView replayerText;
        TextView countText;
        View divider;
    }
}
