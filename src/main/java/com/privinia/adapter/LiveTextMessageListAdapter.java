/*
 * Renders a live text feed as a list whose first row is a date header and whose other rows are
 * messages, one per entry of the inherited items list. getCount, getItemViewType and getView share
 * one index scheme: row 0 is the header and row p shows items.get(p - 1). Each message row first
 * hides every optional section, then shows only the one that the entry's type selects, and loads
 * images through the inherited imageLoader. Photo taps go through ImageClick objects to an
 * OnImageClickListener registered with setImageClickListener.
 */
package com.privinia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.utils.LogUtils;
import com.privinia.utils.OtherUtils;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import model.GovernmentZhiboBo;
import model.LiveCommentBo;

public class LiveTextMessageListAdapter extends BaseDataAdapter<GovernmentZhiboBo> {

    public LiveTextMessageListAdapter(Context context) {
        super(context);
    }

    /**
     * Two view types, 0 for the header and 1 for messages, so the list recycles header views and
     * message views separately and each convertView carries the holder for its own layout.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * With three items the count is four, the header plus rows 1 to 3; with no items there is no
     * header either.
     */
    @Override
    public int getCount() {
        // one extra row for the date header
        if (items.size() > 0) {
            return items.size() + 1;
        }
        return 0;
    }

    /**
     * Only row 0 is the header; every other row is a message row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (getItemViewType(position) == 0) {
            if (convertView == null) {

                convertView = View.inflate(context, R.layout.item_live_date, null);

                holder = new ViewHolder();
                holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The header date comes from the first item's pubTime; if reading or formatting it
            // throws, the header is blanked instead of failing the whole row.
            if (items.size() > 0) {
                try {
                    long time = items.get(0).getPubTime();
                    String date = OtherUtils.formatDate(new Date(time));
                    holder.dateText.setText(date);
                } catch (Exception e) {
                    holder.dateText.setText("");
                }
            }
        } else {

            // Message rows look up every child view once and keep it in the holder; recycled rows
            // get the same holder back through the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.item_live_message_content, null);

                holder.headImage = (ImageView) convertView.findViewById(R.id.iv_head);
                holder.nameText = (TextView) convertView.findViewById(cn.smssdk.gui.R.id.tv_name);
                holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
                holder.contentText = (TextView) convertView.findViewById(R.id.tv_content);
                holder.topLayout = (LinearLayout) convertView.findViewById(R.id.layout_top);
                holder.textMessageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_text_message);
                holder.videoMessageLayout = (RelativeLayout) convertView.findViewById(R.id.layout_video_message);
                holder.firstImage = (ImageView) convertView.findViewById(R.id.iv_first);
                holder.secondImage = (ImageView) convertView.findViewById(R.id.iv_second);
                holder.thirdImage = (ImageView) convertView.findViewById(R.id.iv_third);
                holder.fourthImage = (ImageView) convertView.findViewById(R.id.iv_fourth);
                holder.gridLayout = (GridLayout) convertView.findViewById(R.id.layout_grid);
                holder.videoImage = (ImageView) convertView.findViewById(R.id.iv_video_image);
                holder.singleImage = (ImageView) convertView.findViewById(R.id.iv_image);
                holder.replyLayout = (RelativeLayout) convertView.findViewById(R.id.layout_reply);
                holder.replyNameText = (TextView) convertView.findViewById(R.id.tv_reply_name);
                holder.replyDateText = (TextView) convertView.findViewById(R.id.tv_reply_date);
                holder.replyCommentText = (TextView) convertView.findViewById(R.id.tv_reply_comment);
                holder.cardLayout = (RelativeLayout) convertView.findViewById(R.id.layout_card);
                holder.cardTitleText = (TextView) convertView.findViewById(R.id.tv_card_title);
                holder.cardImage = (ImageView) convertView.findViewById(R.id.iv_card_image);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row p maps to items.get(p - 1) because the header takes row 0, so row 1 shows the
            // first item.
            imageLoader.displayImage(items.get(position - 1).getWriterImage(), holder.headImage);
            holder.nameText.setText(items.get(position - 1).getWriter());
            // Only hour and minute are shown here; the calendar date is in the header row.
            holder.timeText.setText(OtherUtils.formatDateWithPattern(new Date(items.get(position - 1).getPubTime()), "HH:mm"));

            // An empty or null comment hides the text view so no blank gap remains.
            if (!TextUtils.isEmpty(items.get(position - 1).getComment())) {
                LogUtils.logInfo("comment", items.get(position - 1).getComment());
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText(items.get(position - 1).getComment());
            } else {
                holder.contentText.setVisibility(View.GONE);
            }

            // Every optional section is reset before the one for this type is shown, since a
            // recycled row may still show another type's section.
            holder.topLayout.setVisibility(View.GONE);
            holder.gridLayout.setVisibility(View.GONE);
            holder.replyLayout.setVisibility(View.GONE);
            holder.videoMessageLayout.setVisibility(View.GONE);
            holder.singleImage.setVisibility(View.GONE);
            holder.cardLayout.setVisibility(View.GONE);


            // Type values other than 1 to 6 match no branch and show only the common views left
            // after the reset.
            if (items.get(position - 1).getType() == 1) {
                // plain text messages need only the common views
            } else if (items.get(position - 1).getType() == 4 || items.get(position - 1).getType() == 3) {
                // Types 4 and 3 both show the video layout.
                holder.videoMessageLayout.setVisibility(View.VISIBLE);
            } else if (items.get(position - 1).getType() == 5) {
                holder.cardLayout.setVisibility(View.VISIBLE);

                holder.cardTitleText.setText(items.get(position - 1).getTitle());

                List<String> photo = items.get(position - 1).getPhoto();
                // The card shows only the first photo; with no photos the card image is hidden.
                if (photo != null && photo.size() > 0) {
                    holder.cardImage.setVisibility(View.VISIBLE);
                    imageLoader.displayImage(photo.get(0), holder.cardImage);
                } else {
                    holder.cardImage.setVisibility(View.GONE);
                }

                items.get(position - 1).getCardUrl();
            } else if (items.get(position - 1).getType() == 6) {
                holder.replyLayout.setVisibility(View.VISIBLE);
                LiveCommentBo review = items.get(position - 1).getReview();
                // The Long is unboxed when multiplied; for example 1500000000 seconds becomes
                // 1500000000000 ms, the unit Date expects.
                Long ucCreatetime = review.getUcCreatetime();
                // the reply time is given in seconds
                long createTime = ucCreatetime * 1000L;
                String pattern = "yyyy-MM-dd HH:mm";
                String date = OtherUtils.formatDateWithPattern(new Date(createTime), pattern);
                holder.replyCommentText.setText(review.getUcContent());
                holder.replyNameText.setText("@" + review.getUcUser());
                holder.replyDateText.setText(date);
            } else if (items.get(position - 1).getType() == 2) {
                // Photo messages show the grid by default, and the switch below swaps it for the
                // single image when there is exactly one photo.
                holder.gridLayout.setVisibility(View.VISIBLE);
                List<String> photo = items.get(position - 1).getPhoto();
                if (photo != null && photo.size() > 0) {
                    // Listeners go on all five image views whatever the count; each ImageClick
                    // carries its index, so tapping the third image reports index 2 with the full
                    // list.
                    holder.singleImage.setOnClickListener(new ImageClick(photo, 0));
                    holder.firstImage.setOnClickListener(new ImageClick(photo, 0));
                    holder.secondImage.setOnClickListener(new ImageClick(photo, 1));
                    holder.thirdImage.setOnClickListener(new ImageClick(photo, 2));
                    holder.fourthImage.setOnClickListener(new ImageClick(photo, 3));

                    // Only counts 1 to 4 have a case; for any other count no image is loaded and
                    // the grid children keep the visibility they had.
                    switch (photo.size()) {
                        case 1:
                            // A single photo uses the larger single image instead of the grid.
                            holder.gridLayout.setVisibility(View.GONE);
                            holder.singleImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(photo.get(0), holder.singleImage);
                            break;
                        case 2:
                            // Two to four photos fill the grid cells in order and hide the unused
                            // cells, so a recycled row shows no leftover image.
                            holder.singleImage.setVisibility(View.GONE);
                            holder.firstImage.setVisibility(View.VISIBLE);
                            holder.secondImage.setVisibility(View.VISIBLE);
                            holder.thirdImage.setVisibility(View.GONE);
                            holder.fourthImage.setVisibility(View.GONE);
                            imageLoader.displayImage(photo.get(0), holder.firstImage);
                            imageLoader.displayImage(photo.get(1), holder.secondImage);
                            break;
                        case 3:
                            holder.singleImage.setVisibility(View.GONE);
                            holder.firstImage.setVisibility(View.VISIBLE);
                            holder.secondImage.setVisibility(View.VISIBLE);
                            holder.thirdImage.setVisibility(View.VISIBLE);
                            holder.fourthImage.setVisibility(View.GONE);
                            imageLoader.displayImage(photo.get(0), holder.firstImage);
                            imageLoader.displayImage(photo.get(1), holder.secondImage);
                            imageLoader.displayImage(photo.get(2), holder.thirdImage);
                            break;
                        case 4:
                            holder.singleImage.setVisibility(View.GONE);
                            holder.firstImage.setVisibility(View.VISIBLE);
                            holder.secondImage.setVisibility(View.VISIBLE);
                            holder.thirdImage.setVisibility(View.VISIBLE);
                            holder.fourthImage.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(photo.get(0), holder.firstImage);
                            imageLoader.displayImage(photo.get(1), holder.secondImage);
                            imageLoader.displayImage(photo.get(2), holder.thirdImage);
                            imageLoader.displayImage(photo.get(3), holder.fourthImage);
                            break;
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Callback for photo taps, receiving the message's photo list and the index of the tapped
     * image.
     */
    public interface OnImageClickListener {
        public void onImageClick(List<String> photos, int position);
    }

    /**
     * Null until set; taps are ignored while it is null.
     */
    private OnImageClickListener imageClickListener;

    public void setImageClickListener(OnImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    /**
     * Remembers which list and index it was built for and forwards them to imageClickListener at
     * click time, so a listener set after the row was bound still receives the tap.
     */
    class ImageClick implements View.OnClickListener {

        List<String> photos = new ArrayList<>();
        int position;

        public ImageClick(List<String> photos, int position) {
            this.photos = photos;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (imageClickListener != null) {
                imageClickListener.onImageClick(photos, position);
            }
        }
    }

    /**
     * Caches child views for both row types; header rows fill only dateText, message rows fill the
     * rest.
     */
    class ViewHolder {
        TextView dateText;
        ImageView headImage;
        TextView nameText;
        TextView timeText;
        TextView contentText;
        LinearLayout topLayout;
        RelativeLayout textMessageLayout;
        RelativeLayout videoMessageLayout;
        RelativeLayout replyLayout;
        RelativeLayout cardLayout;
        TextView replyCommentText;
        TextView replyNameText;
        TextView replyDateText;
        TextView cardTitleText;
        ImageView firstImage;
        ImageView secondImage;
        ImageView thirdImage;
        ImageView fourthImage;
        ImageView videoImage;
        GridLayout gridLayout;
        ImageView singleImage;
        ImageView cardImage;
    }
}
