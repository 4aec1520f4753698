/*
 * Binds LiveReplayBo items into rows showing the replay picture and the live name, recycling each
 * row's views through the holder kept in its tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import model.LiveReplayBo;

public class LiveReplayListAdapter extends BaseDataAdapter<LiveReplayBo> {

    public LiveReplayListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_replay_list, null);
            viewHolder = new ViewHolder();
            viewHolder.countText = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            // The title ID comes from cn.smssdk.gui.R, not the app's R class.
            viewHolder.titleText = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The picture URL goes to the loader unchanged, with no base URL prefix, unlike the cover
        // handling in LiveListAdapter.
        imageLoader.displayImage(items.get(position).getLivePic(), viewHolder.image);
        viewHolder.titleText.setText(items.get(position).getLiveName());
        return convertView;

    }

    /**
     * Caches the view lookups that are done once per inflated row.
     */
    class ViewHolder {
        ImageView image;
        TextView titleText;
        TextView countText;
    }
}
