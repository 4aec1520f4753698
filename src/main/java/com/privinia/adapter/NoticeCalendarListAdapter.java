package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.NewsBo;

/**
 * Notices of the chosen calendar day, showing the publish date and the title.
 */
public class NoticeCalendarListAdapter extends BaseDataAdapter<NewsBo> {

    public NoticeCalendarListAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the rows with a copy of the given notices.
     */
    public void setData(List<NewsBo> notices) {
        setItems(notices);
    }

    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_content_read, parent, false);
            holder = new ViewHolder();
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NewsBo news = items.get(position);
        holder.timeText.setText(UseUtil.formatDate(news.getPubTime()));
        holder.titleText.setText(news.getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView timeText;
        TextView titleText;
    }
}
