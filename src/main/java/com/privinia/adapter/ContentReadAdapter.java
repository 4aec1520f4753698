/*
 * Renders news rows showing each NewsBo's formatted publish time and title. A row is inflated once
 * and reused through the holder kept in its view tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import model.NewsBo;

public class ContentReadAdapter extends BaseDataAdapter<NewsBo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_content_read, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsBo news = items.get(position);
        // The raw publish time goes through UseUtil.formatDate before display.
        holder.timeText.setText(UseUtil.formatDate(news.getPubTime()));
        holder.titleText.setText(news.getTitle());
        return convertView;
    }

    /**
     * The context reaches the base adapter, which builds from it the inflater that getView uses.
     */
    protected ContentReadAdapter(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseDataAdapter.BaseViewHolder {
        @InjectView(R.id.text_time)
        TextView timeText;
        @InjectView(R.id.text_title)
        TextView titleText;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
