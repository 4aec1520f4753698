/*
 * Lists live comments under one leading date row, using three row layouts: date, plain comment and
 * reply. Row 0 is the date, and row n maps to item n - 1. A comment counts as a reply when its
 * parent comment exists and has a positive ucId; reply rows also show the parent's author and
 * text. Each comment row's reply button reports the item index to the listener set by
 * setReplyListener.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.utils.OtherUtils;
import com.gznsnews.privinia.R;

import java.util.Date;

import model.LiveCommentBo;

public class LiveCommentListAdapter extends BaseDataAdapter<LiveCommentBo>  {
    /**
     * Must be set before any reply button is tapped, because the click handler calls it directly.
     */
    ReplyBtnClickListener replyListener;
    public interface ReplyBtnClickListener{
        void onReplyClick(int position);
    }

    public LiveCommentListAdapter(Context context){
        super(context);
    }

    @Override
    public int getCount() {
        // Adds one extra row for the date header; an empty list shows no rows at all, not a lone
        // header.
        return items.size() > 0 ? items.size() + 1 : 0;

    }

    @Override
    public int getViewTypeCount() {
        // Three view types make the list recycle a row only into a layout of the same kind, which
        // getView relies on when it casts the tag.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        //0 date ,1 comment,2 replyComment
        if (position == 0) {
            return 0;
        } else if (items.get(position - 1).getParentComment() != null && items.get(position - 1).getParentComment().getUcId() > 0) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        int type = getItemViewType(position);
        if (type == 0) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_live_date, null);
                viewHolder = new ViewHolder();
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.tv_date);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                // The header shows the first item's creation time. The value is multiplied by
                // 1000, so it is taken to be in seconds. If an exception is thrown, the date text
                // stays as it was.
                String date=OtherUtils.formatDate(new Date(items.get(position).getUcCreatetime() * 1000));
                viewHolder.dateText.setText(date);
            } catch (Exception e) {
            }
        } else {
            // The item index for this row, captured as final for the click handler below.
            final int i=position-1;
            if (type == 1) {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_live_comment, null);
                    viewHolder = new ViewHolder();
                    viewHolder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
                    viewHolder.replyButton = (TextView) convertView.findViewById(R.id.btn_reply);
                    viewHolder.headIcon = (ImageView) convertView.findViewById(R.id.iv_head);
                    viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                    viewHolder.nameText = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_name);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

            } else {
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_live_reply, null);
                    viewHolder = new ViewHolder();
                    viewHolder.commentText = (TextView) convertView.findViewById(R.id.tv_comment);
                    viewHolder.replyButton = (TextView) convertView.findViewById(R.id.btn_reply);
                    viewHolder.headIcon = (ImageView) convertView.findViewById(R.id.iv_head);
                    viewHolder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                    viewHolder.nameText = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_name);
                    viewHolder.replyNameText = (TextView) convertView.findViewById(R.id.tv_replyname);
                    viewHolder.originalText = (TextView) convertView.findViewById(R.id.tv_original);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                String replyName = items.get(i).getParentComment().getUcUser();

                if (!TextUtils.isEmpty(replyName)) {
                    // "回复" is two characters long, so the span from 2 to 2 + name length colours
                    // only the name. For example, the name "Ann" gives "回复Ann：" with the colour on
                    // indices 2 to 5.
                    SpannableString replyNameStr = new SpannableString("回复"+replyName+"：");
                    replyNameStr.setSpan(new ForegroundColorSpan(Color.parseColor("#233364")),2,2+replyName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    viewHolder.replyNameText.setText(replyNameStr);
                }
                viewHolder.originalText.setText(items.get(i).getParentComment().getUcContent());
            }
            imageLoader.displayImage(items.get(i).getUcHeadImage(), viewHolder.headIcon);
            viewHolder.commentText.setText(items.get(i).getUcContent());
            // The time is again converted from seconds to milliseconds, then shown as hours and
            // minutes only.
            String time=OtherUtils.formatDateWithPattern(new Date(items.get(i).getUcCreatetime() * 1000),"HH:mm");
            viewHolder.timeText.setText(time);
            viewHolder.nameText.setText(items.get(i).getUcUser());
            viewHolder.replyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the item index i, which is one less than the list position.
                    replyListener.onReplyClick(i);
                }
            });

        }
        return convertView;
    }
    public void setReplyListener(ReplyBtnClickListener replyListener){
        this.replyListener=replyListener;
    }


    /**
     * One holder type serves all three layouts. Each layout fills only its own fields, and date
     * rows set just dateText.
     */
    class ViewHolder {
        TextView commentText;
        TextView replyButton;
        ImageView headIcon;
        TextView nameText;
        TextView timeText;
        TextView replyNameText;
        TextView originalText;
        TextView dateText;

    }
}
