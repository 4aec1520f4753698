/*
 * Shows channels in rows of up to four buttons and, on a tap, moves the tapped channel from the
 * grouped list into the channel list. getView fills each row from items and attaches click
 * listeners that start a background thread running reorganizeChannels. That method rebuilds both
 * lists, stores them in the channels and channelGroups fields and posts the tapped layout to
 * handler, which fades it out and then passes the new lists to the ChannelActivity. The idle flag
 * stops a second tap from starting another rebuild until the fade has ended.
 */
package com.privinia.adapter;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privinia.activity.ChannelActivity;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import model.ChannelBo;

public class MoreChannelAdapter extends BaseDataAdapter<List<ChannelBo>> {

    /**
     * The context cast in the constructor; it receives the rebuilt lists after each fade.
     */
    ChannelActivity activity;
    /**
     * channels is the list a tapped channel is appended to; channelGroups holds the grouped
     * channels, four per group, from which it is removed.
     */
    List<ChannelBo> channels;
    List<List<ChannelBo>> channelGroups;

    public MoreChannelAdapter(Context context, List<ChannelBo> channels, List<List<ChannelBo>> channelGroups) {
        super(context);
        // The context must be a ChannelActivity, or this cast throws ClassCastException.
        this.activity = (ChannelActivity) context;
        this.channels = channels;
        this.channelGroups = channelGroups;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_channel, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each item is one row of up to four channels; showItemButtons hides the slots this row
        // doesn't use.
        List<ChannelBo> channelBos = items.get(position);
        showItemButtons(channelBos.size(), holder);

        // Each slot's button shows the channel name and its text view holds the id as a string,
        // which the click handlers read back.
        for (int i = 0; i < channelBos.size(); i++) {

            ChannelBo bo = channelBos.get(i);
            switch (i) {
                case 0:
                    holder.firstBtn.setText(bo.getName());
                    holder.idFirstText.setText(String.valueOf(bo.getId()));
                    break;
                case 1:
                    holder.secondBtn.setText(bo.getName());
                    holder.idSecondText.setText(String.valueOf(bo.getId()));
                    break;
                case 2:
                    holder.thirdBtn.setText(bo.getName());
                    holder.idThirdText.setText(String.valueOf(bo.getId()));
                    break;
                case 3:
                    holder.fourthBtn.setText(bo.getName());
                    holder.idFourthText.setText(String.valueOf(bo.getId()));
                    break;
            }
        }

        // Listeners are set on every call because the holder may be recycled for another row; a
        // click finds the child tagged "id" and runs reorganizeChannels on a new thread with it
        // and this slot's layout.
        holder.firstLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView textView = (TextView) v.findViewWithTag("id");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reorganizeChannels(textView, holder.firstLayout);
                    }
                }).start();
            }
        });

        holder.secondLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView textView = (TextView) v.findViewWithTag("id");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reorganizeChannels(textView, holder.secondLayout);
                    }
                }).start();
            }
        });

        holder.thirdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView textView = (TextView) v.findViewWithTag("id");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reorganizeChannels(textView, holder.thirdLayout);
                    }
                }).start();
            }
        });

        holder.fourthLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TextView textView = (TextView) v.findViewWithTag("id");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reorganizeChannels(textView, holder.fourthLayout);
                    }
                }).start();
            }
        });

        return convertView;
    }

    /**
     * Cleared when a rebuild starts and set again only at the end of the fade animation, so taps
     * in between are dropped.
     */
    boolean idle = true;

    // Moves the clicked channel out of the grouped list and appends it to the channel list.
    private void reorganizeChannels(TextView textView, LinearLayout linearLayout) {

        if (idle) {
            idle = false;

            ChannelBo bo = new ChannelBo();

            List<List<ChannelBo>> channelGroups = new ArrayList<>();
            List<ChannelBo>group=new ArrayList<>();

            List<ChannelBo> oldChannels = new ArrayList<>();


            // Every group is scanned: the channel whose id string equals the tapped text becomes
            // bo and all others are kept in order. If several share that id the last one becomes
            // bo and all are left out; if none match, bo stays a new ChannelBo.
            for(int i=0;i<this.channelGroups.size();i++){
                List<ChannelBo> channelBos = this.channelGroups.get(i);
                for(ChannelBo channelBo:channelBos){
                    if (channelBo.getId().toString().equals(textView.getText().toString())) {
                        bo = channelBo;
                    }else{
                        oldChannels.add(channelBo);
                    }
                }
            }

            // regroup the remaining channels in rows of four
            for(int i=0;i<oldChannels.size();i++){
                group.add(oldChannels.get(i));
                // A group closes after every fourth channel and at the last one, so 6 channels
                // give groups of 4 and 2, and no channels give no groups.
                if((i+1)%4==0||i==oldChannels.size()-1){
                    channelGroups.add(group);
                    group=new LinkedList<>();
                }
            }

            // The new channel list is the old one with bo appended at the end; myNewChannels
            // receives the same channels in the same order.
            List<ChannelBo> newChannels = new LinkedList<>();
            group=new ArrayList<>();
            for(int i=0;i<this.channels.size();i++){
                newChannels.add(this.channels.get(i));
            }
            newChannels.add(bo);
            List<ChannelBo> myNewChannels=new ArrayList<>();
            for(int i=0;i<newChannels.size();i++){
                ChannelBo channelBo=newChannels.get(i);
                group.add(channelBo);
                myNewChannels.add(channelBo);
                if((i+1)%4==0||i==newChannels.size()-1){
                    group=new LinkedList<>();
                }
            }

            // Both fields are replaced with new lists, which the handler hands to the activity
            // after the fade.
            this.channels = myNewChannels;
            this.channelGroups = channelGroups;

            // The layout goes to handler so the animation runs on the handler's thread rather than
            // on this worker thread.
            Message message = new Message();
            message.obj = linearLayout;
            handler.sendMessage(message);
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that created the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            LinearLayout layout = (LinearLayout) msg.obj;
            // Fades the tapped slot out over 200 ms; only when the fade ends are the lists handed
            // to the activity and idle set again.
            ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "alpha", 1f, 0f)
                    .setDuration(200);
            animator.start();
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Both activity setters receive the same two lists.
                    activity.setMyChannels(channels, channelGroups);
                    activity.setMoreChannels(channels, channelGroups);

                    idle = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            super.handleMessage(msg);
        }
    };

    /**
     * Lengths 1 to 4 show that many slots; INVISIBLE keeps the unused slots' space so the columns
     * stay aligned, and any other length leaves visibility as it was.
     */
    private void showItemButtons(int length, ViewHolder holder) {
        switch (length) {
            case 1:
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.INVISIBLE);
                holder.thirdLayout.setVisibility(View.INVISIBLE);
                holder.fourthLayout.setVisibility(View.INVISIBLE);
                break;
            case 2:
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.thirdLayout.setVisibility(View.INVISIBLE);
                holder.fourthLayout.setVisibility(View.INVISIBLE);
                break;
            case 3:
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.thirdLayout.setVisibility(View.VISIBLE);
                holder.fourthLayout.setVisibility(View.INVISIBLE);
                break;
            case 4:
                holder.firstLayout.setVisibility(View.VISIBLE);
                holder.secondLayout.setVisibility(View.VISIBLE);
                holder.thirdLayout.setVisibility(View.VISIBLE);
                holder.fourthLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Its twelve fields are the ones the ViewInjector class assigns by id.
     */
    static class ViewHolder extends BaseDataAdapter.BaseViewHolder {
        LinearLayout firstLayout;
        LinearLayout secondLayout;
        LinearLayout thirdLayout;
        LinearLayout fourthLayout;
        Button firstBtn;
        Button secondBtn;
        Button thirdBtn;
        Button fourthBtn;
        TextView idFirstText;
        TextView idSecondText;
        TextView idThirdText;
        TextView idFourthText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
