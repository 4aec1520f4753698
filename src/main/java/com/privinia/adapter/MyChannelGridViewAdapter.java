/*
 * Shows the user's chosen channels as a grid and lets a tap remove one. getView puts each
 * channel's name on the button and its id in a text view. A tap on a cell hands the cell to
 * removeChannel, which reads the id back, puts that channel after the other channels and regroups
 * them into rows of four. It then fades the cell out and, when the fade ends, passes the new lists
 * to the ChannelActivity. The ready flag blocks a second removal until that fade has ended.
 */
package com.privinia.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.activity.ChannelActivity;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.ChannelBo;

public class MyChannelGridViewAdapter extends BaseDataAdapter<ChannelBo> {

    ChannelActivity activity;
    List<List<ChannelBo>> channelPages;
    List<ChannelBo> channels;
    /**
     * Cleared when a removal starts and set again when its fade ends or when the tapped channel
     * cannot be removed, so taps during a fade are ignored.
     */
    boolean ready = true;

    public MyChannelGridViewAdapter(Context context, List<ChannelBo> channelBos, List<List<ChannelBo>> channelKinds) {
        super(context);
        // The cast requires the context to be a ChannelActivity, which receives the updated lists
        // once a removal ends.
        activity = (ChannelActivity) context;
        this.channelPages = channelKinds;
        this.channels = channelBos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_mychannel, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.itemButton.setText(channels.get(position).getName());
        holder.itemTextView.setText(channels.get(position).getId());
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clicked view is the cell layout itself; removeChannel finds the channel by
                // the id text inside it, not by position.
                removeChannel(v, holder.itemLayout);
            }
        });
        return convertView;
    }

    final void removeChannel(final View v, final LinearLayout layout) {
        if (ready) {
            ready = false;
            // The channel id is read from the child view tagged with the string "id", so the cell
            // layout has to tag its id text that way.
            TextView textView = (TextView) v.findViewWithTag("id");
            ChannelBo channel = new ChannelBo();
            List<ChannelBo> channels = new ArrayList<ChannelBo>();
            List<ChannelBo> otherChannels = new ArrayList<ChannelBo>();
            for (ChannelBo c : this.channels) {
                if (c.getId().equals(textView.getText().toString())) {
                    channel = c;
                } else {
                    otherChannels.add(c);
                }
            }
            // Channel "1" and any channel flagged top stay put: ready is restored at once and
            // nothing changes.
            if (channel.getId().equals("1") || channel.getTop()) {
                ready = true;
                return;
            }
            for (int i = 0; i < otherChannels.size(); i++) {
                channels.add(otherChannels.get(i));
            }
            List<ChannelBo> moreChannels = new LinkedList<ChannelBo>();
            for (int i = 0; i < channelPages.size(); i++) {
                for (ChannelBo cb : channelPages.get(i)) {
                    moreChannels.add(cb);
                }
            }
            // The removed channel goes after every existing other channel, so it appears last.
            moreChannels.add(channel);
            // regroup the remaining channels into rows of four
            List<List<ChannelBo>> kinds = new ArrayList<List<ChannelBo>>();
            List<ChannelBo> kind = new ArrayList<ChannelBo>();
            // For example, nine channels give rows of four, four and one: rows close after indexes
            // 3 and 7, and index 8 closes the last short row.
            for (int i = 0; i < moreChannels.size(); i++) {
                kind.add(moreChannels.get(i));
                if ((i + 1) % 4 == 0 || i == moreChannels.size() - 1) {
                    kinds.add(kind);
                    kind = new LinkedList<ChannelBo>();
                }
            }
            // No notifyDataSetChanged is called here; the new lists reach the screen through the
            // activity calls once the fade ends.
            this.channels = channels;
            this.channelPages = kinds;
            ObjectAnimator anim = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0f)
                    .setDuration(200);
            anim.start();
            anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Both activity calls get the same two lists, and ready is restored only after
                    // they return.
                    activity.setMyChannels(MyChannelGridViewAdapter.this.channels, channelPages);
                    activity.setMoreChannels(MyChannelGridViewAdapter.this.channels, channelPages);
                    ready = true;
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });

        }

    }

    static class ViewHolder extends BaseViewHolder {

        @InjectView(R.id.btn_item)
        Button itemButton;

        @InjectView(R.id.text_item)
        TextView itemTextView;

        @InjectView(R.id.layout_item)
        LinearLayout itemLayout;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
