/*
 * Renders NewsBo rows as a title plus a picture loaded by the shared image loader. Row views are
 * looked up once per inflated row and kept in a holder in the view tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import model.NewsBo;

public class DayooAccountAdapter extends BaseDataAdapter<NewsBo> {

    public DayooAccountAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_content_list_dayoo, null);
            holder = new ViewHolder();
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.layout_dayoo);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.text_title);
            holder.picImage = (ImageView) convertView.findViewById(R.id.img_pic);
            holder.topLine = convertView.findViewById(R.id.view_topline);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The top line and the layout_dayoo section are hidden on every bind, so recycled rows
        // never show them whatever state they had before.
        holder.topLine.setVisibility(View.GONE);
        holder.layout.setVisibility(View.GONE);
        holder.titleText.setText(items.get(position).getTitle());
        // The image loader ties the load to this image view, so a row reused for another item is
        // given the new item's image URL.
        imageLoader.displayImage(items.get(position).getImage(), holder.picImage);
        return convertView;
    }


    /**
     * Caches the row's views found at inflation, so rebinding skips findViewById.
     */
    static class ViewHolder {
        private RelativeLayout layout;
        private TextView titleText;
        private ImageView picImage;
        private View topLine;

    }
}
