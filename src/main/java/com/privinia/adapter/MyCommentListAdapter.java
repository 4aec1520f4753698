/*
 * Lists the user's comments, one row each with the time, the commented title and the comment text;
 * tapping the title opens that news item through UseUtil.openNewsContent.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.text.SimpleDateFormat;

import model.MyCommentBo;
import model.NewsBo;

public class MyCommentListAdapter extends BaseDataAdapter<MyCommentBo> {

    public MyCommentListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_mycomment, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The first row hides its first_line view and every other row shows it; both branches are
        // needed because rows are reused across positions.
        if (position == 0) {
            holder.firstLine.setVisibility(View.INVISIBLE);
        } else {
            holder.firstLine.setVisibility(View.VISIBLE);
        }

        // DateFormat.format treats this Long as milliseconds since the epoch; for example, 0
        // formats as 1970-01-01 00:00 in UTC, shifted by the device time zone.
        Long time = items.get(position).getCrtTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        holder.commentText.setText(this.items.get(position).getComment());
        holder.timeText.setText(dateFormat.format(time));
        holder.titleText.setText(this.items.get(position).getCtxTitle());
        holder.titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is read again at click time. Only its title and cntxId are copied into
                // a new NewsBo, so the opened item carries nothing else.
                MyCommentBo myCommentBo = items.get(position);
                NewsBo news = new NewsBo();
                news.setTitle(myCommentBo.getCtxTitle());
                news.setId(myCommentBo.getCntxId());
                UseUtil.openNewsContent(context, news);

            }
        });
        return convertView;
    }

    class ViewHolder extends BaseViewHolder {

        @InjectView(R.id.first_line)
        View firstLine;

        @InjectView(R.id.text_time)
        TextView timeText;

        @InjectView(R.id.text_title)
        TextView titleText;

        @InjectView(R.id.text_comment)
        TextView commentText;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
