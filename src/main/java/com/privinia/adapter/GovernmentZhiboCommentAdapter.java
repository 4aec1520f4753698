/*
 * Binds comments to recycled rows of the live-feed item layout. Each row's views are found once
 * and kept in a ViewHolder on the row's tag. They are then refilled for every position from items,
 * the list held by BaseDataAdapter. The writer's picture is loaded through the shared imageLoader,
 * and a default picture is set before each load.
 */
package com.privinia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.utils.UseUtil;
import com.privinia.view.CircleImageView;
import com.gznsnews.privinia.R;

import model.GovernmentZhiboBo;

/**
 * Comments on a live item, in the row of the live feed: the writer's picture and name, the
 * trimmed comment and the formatted time. Comments carry no photos.
 */
public class GovernmentZhiboCommentAdapter extends BaseDataAdapter<GovernmentZhiboBo> {

    public GovernmentZhiboCommentAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row looks up its views; a recycled row gets them back from its
        // tag. Because rows are reused, every field below must be set again on each call, or the
        // row keeps showing the previous comment.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_government_zhibo, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.headerPicCircle = (CircleImageView) convertView.findViewById(R.id.circle_header_pic);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.text_content);
            holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.layout_photo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        GovernmentZhiboBo comment = items.get(position);
        holder.nameText.setText(comment.getWriter());
        // Whitespace around the comment text is trimmed before it is shown.
        holder.contentText.setText(comment.getComment().trim());
        holder.timeText.setText(UseUtil.formatDateTime(comment.getPubTime()));
        // A recycled row keeps the previous writer's picture until the new one loads, so the
        // default is set first.
        holder.headerPicCircle.setImageResource(R.mipmap.ic_default_header_pic);
        // An empty or null picture address keeps the default picture and starts no load.
        if (!TextUtils.isEmpty(comment.getWriterImage())) {
            imageLoader.displayImage(comment.getWriterImage(), holder.headerPicCircle);
        }
        // The layout's photo area is hidden on every bind, whether the row is new or recycled.
        holder.photoLayout.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds a row's views so a recycled row needs no new layout search.
     */
    static class ViewHolder {
        TextView nameText;
        CircleImageView headerPicCircle;
        TextView timeText;
        TextView contentText;
        LinearLayout photoLayout;
    }
}
