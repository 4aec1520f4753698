/*
 * Shows reading logs in recycled rows of the item_content_read layout. setData passes the list to
 * BaseDataAdapter. getView fills each row's time and title from the log at that position and keeps
 * the row's views in a ViewHolder on its tag.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import java.util.List;

import model.ReadingLogBo;

/**
 * Rows of reading-log entries showing the title and the reading time.
 */
public class ReadRecordListAdapter extends BaseDataAdapter<ReadingLogBo> {

    public ReadRecordListAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the rows with a copy of the given logs.
     */
    public void setData(List<ReadingLogBo> readingLogs) {
        setItems(readingLogs);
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
        ReadingLogBo readingLog = items.get(position);
        // The reading time is set as text directly, so it appears exactly as the log stores it,
        // with no formatting.
        holder.timeText.setText(readingLog.getReadingTime());
        holder.titleText.setText(readingLog.getTitle());
        return convertView;
    }

    static class ViewHolder {
        TextView timeText;
        TextView titleText;
    }
}
