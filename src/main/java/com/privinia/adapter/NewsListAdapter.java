/*
 * Binds news items to list rows in one of three layouts, or in the single dayoo layout when that
 * style is set. getItemViewType picks the layout from the item's type and photo flag. getView
 * inflates a layout per type, caches its views in a ViewHolder, then fills the title, subtitle and
 * images. Images load through imageLoader, with relative paths prefixed by the API server URL.
 * Title colour follows the voice flag and the read record, and tapping a row's subtitle bar shows
 * one shared RelatedPopupWindow over a dimmed window, whose dismiss listener undoes the dimming.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privinia.activity.MainActivity;
import com.privinia.utils.DisplayUtil;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.CircleImageView;
import com.privinia.view.RelatedPopupWindow;
import com.gznsnews.privinia.R;

import model.NewsBo;

import pl.droidsonroids.gif.GifImageView;

public class NewsListAdapter extends BaseDataAdapter<NewsBo> {

    /**
     * Window and root-view access for the popup need an Activity, so the constructor casts the
     * context and fails for any other kind.
     */
    android.app.Activity activity;
    /**
     * One popup, built in the constructor, is reused for every row; only its news changes between
     * openings.
     */
    RelatedPopupWindow relatedPopup;
    /**
     * When true, every row uses the dayoo layout whatever its type. Set it before rows are bound,
     * as recycled rows keep the holder of the layout they were inflated with.
     */
    private boolean dayooStyle;
    /**
     * A single flag for the whole list, so every voice item shows the same horn icon.
     */
    private boolean playing;

    public NewsListAdapter(Context context) {
        super(context);
        activity = (android.app.Activity) context;
        initPopup();
    }

    public void setDayooStyle(boolean dayooStyle) {
        this.dayooStyle = dayooStyle;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        NewsBo newsBo = items.get(position);
        int type = 0;
        if (newsBo.getType() == 0 && !newsBo.getPhotoNews()) {
            type = 0;
        } else if (newsBo.getPhotoNews()) {
            type = 2;
        } else if (newsBo.getType() == 1) {
            type = 1;
        }
        return type;
    }

    @Override
    public void notifyDataSetChanged() {
        // Items are deduplicated before every redraw, so count and positions reflect the list
        // after removeDuplicates; setPlaying also goes through here.
        items = UseUtil.removeDuplicates(items);
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        final NewsBo news = items.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            // Each layout fills only the holder fields it has: the picture-list layout has no
            // picImage, only the face layout has advText, and the dayoo layout has no subtitle
            // views.
            viewHolder = new ViewHolder();
            if (dayooStyle) {
                convertView = View.inflate(context, R.layout.item_content_list_dayoo, null);
                viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                viewHolder.hornImage = (GifImageView) convertView.findViewById(R.id.iv_horn);
                viewHolder.picImage = (ImageView) convertView.findViewById(R.id.img_pic);
                viewHolder.avatarImage = (CircleImageView) convertView.findViewById(R.id.iv_dayoo_image);
                viewHolder.dayooName = (TextView) convertView.findViewById(R.id.tv_dayoo_name);
                viewHolder.dayooLayout = (RelativeLayout) convertView.findViewById(R.id.layout_dayoo);
                convertView.setTag(viewHolder);
            } else {
                switch (type) {
                    case 0:
                        convertView = View.inflate(context, R.layout.item_content_list, null);
                        viewHolder.picImage = (ImageView) convertView.findViewById(R.id.img_pic);
                        viewHolder.subtitleLayout = (LinearLayout) convertView.findViewById(R.id.layout_subtitle);
                        viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.text_subtitle);
                        viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                        viewHolder.relevantText = (TextView) convertView.findViewById(R.id.text_relevant);
                        viewHolder.hornImage = (GifImageView) convertView.findViewById(R.id.iv_horn);
                        convertView.setTag(viewHolder);
                        break;
                    case 1:
                        convertView = View.inflate(context, R.layout.item_content_list_imgs, null);
                        viewHolder.firstImage = (ImageView) convertView.findViewById(R.id.img_first);
                        viewHolder.secondImage = (ImageView) convertView.findViewById(R.id.img_second);
                        viewHolder.subtitleLayout = (LinearLayout) convertView.findViewById(R.id.layout_subtitle);
                        viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.text_subtitle);
                        viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                        viewHolder.relevantText = (TextView) convertView.findViewById(R.id.text_relevant);
                        viewHolder.hornImage = (GifImageView) convertView.findViewById(R.id.iv_horn);
                        convertView.setTag(viewHolder);
                        break;
                    case 2:
                        convertView = View.inflate(context, R.layout.item_content_list_face, null);
                        viewHolder.picImage = (ImageView) convertView.findViewById(R.id.img_face);
                        viewHolder.subtitleLayout = (LinearLayout) convertView.findViewById(R.id.layout_subtitle);
                        viewHolder.subtitleText = (TextView) convertView.findViewById(R.id.text_subtitle);
                        viewHolder.titleText = (TextView) convertView.findViewById(R.id.text_title);
                        viewHolder.relevantText = (TextView) convertView.findViewById(R.id.text_relevant);
                        viewHolder.advText = (TextView) convertView.findViewById(R.id.text_adv);
                        viewHolder.hornImage = (GifImageView) convertView.findViewById(R.id.iv_horn);
                        convertView.setTag(viewHolder);
                        break;
                }
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (dayooStyle) {
            // Image paths that start with "http" are loaded as they are, and any other path gets
            // the API server URL in front. For example, "/pic/a.jpg" becomes getApiServerUrl() +
            // "/pic/a.jpg"; the same rule is used for every image below.
            viewHolder.picImage.setTag(news.getImage());
            if (TextUtils.isEmpty(news.getImage())) {
                // GONE removes the picture from the layout rather than leaving a blank slot.
                viewHolder.picImage.setVisibility(View.GONE);
            } else {
                viewHolder.picImage.setVisibility(View.VISIBLE);
                if (viewHolder.picImage.getTag() != null && viewHolder.picImage.getTag().equals(news.getImage())) {
                    if (news.getImage().startsWith("http")) {
                        imageLoader.displayImage(news.getImage(), viewHolder.picImage);
                    } else {
                        imageLoader.displayImage(PropertiesUtil.getApiServerUrl()
                                + news.getImage(), viewHolder.picImage);
                    }
                }
            }
            viewHolder.titleText.setText(news.getTitle());

            viewHolder.dayooName.setText(news.getResourceName());
            // The avatar is loaded on every bind with the same http-or-prefix rule, and the
            // resource icon must not be null here.
            if (news.getResourceIcon().startsWith("http")) {
                imageLoader.displayImage(news.getResourceIcon(), viewHolder.avatarImage);
            } else {
                imageLoader.displayImage(PropertiesUtil.getApiServerUrl()
                        + news.getResourceIcon(), viewHolder.avatarImage);
            }
            viewHolder.dayooLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            String subtitle = news.getSubTitle();
            // An empty or null subtitle hides its text but keeps its space with INVISIBLE, and the
            // relevant label switches to the shape_content_subtitle_right_two background.
            if (TextUtils.isEmpty(subtitle)) {
                viewHolder.subtitleText.setVisibility(View.INVISIBLE);
                viewHolder.relevantText.setBackgroundResource(R.drawable.shape_content_subtitle_right_two);
            } else {
                // Subtitles longer than seven characters are cut to their first eight:
                // "abcdefghij" becomes "abcdefgh", and a subtitle of exactly eight characters is
                // left as it is.
                if (subtitle.length() > 7) {
                    subtitle = subtitle.substring(0, 8);
                    viewHolder.relevantText.setBackgroundResource(R.drawable.shape_content_subtitle_right);
                }
                viewHolder.subtitleText.setVisibility(View.VISIBLE);
                viewHolder.relevantText.setBackgroundResource(R.drawable.shape_content_subtitle_right);
            }

            switch (type) {
                case 0:
                    viewHolder.picImage.setTag(news.getImage());
                    if (TextUtils.isEmpty(news.getImage())) {
                        viewHolder.picImage.setVisibility(View.GONE);
                    } else {
                        viewHolder.picImage.setVisibility(View.VISIBLE);
                        if (viewHolder.picImage.getTag() != null && viewHolder.picImage.getTag().equals(news.getImage())) {
                            if (news.getImage().startsWith("http")) {
                                imageLoader.displayImage(news.getImage(), viewHolder.picImage);
                            } else {
                                imageLoader.displayImage(PropertiesUtil.getApiServerUrl()
                                        + news.getImage(), viewHolder.picImage);
                            }
                        }
                    }
                    viewHolder.titleText.setText(news.getTitle());
                    viewHolder.subtitleText.setText(subtitle);
                    break;
                case 1:
                    viewHolder.titleText.setText(news.getTitle());
                    viewHolder.subtitleText.setText(subtitle);
                    // The gallery is a comma-separated list; two or more entries show only the
                    // first two, so "a.jpg,b.jpg,c.jpg" shows a and b and drops c.
                    String pictures = news.getGalleryString();
                    if (!TextUtils.isEmpty(pictures)) {
                        String[] picArray = pictures.split(",");
                        if (picArray.length > 1) {
                            viewHolder.firstImage.setTag(picArray[0]);
                            viewHolder.secondImage.setTag(picArray[1]);
                            if (viewHolder.firstImage.getTag() != null && viewHolder.firstImage.getTag().equals(picArray[0])) {
                                viewHolder.firstImage.setVisibility(View.VISIBLE);
                                if (picArray[0].startsWith("http")) {
                                    imageLoader.displayImage(picArray[0], viewHolder.firstImage);
                                } else {
                                    imageLoader.displayImage(PropertiesUtil.getApiServerUrl()
                                            + picArray[0], viewHolder.firstImage);
                                }
                            }

                            if (viewHolder.secondImage.getTag() != null && viewHolder.secondImage.getTag().equals(picArray[1])) {
                                viewHolder.secondImage.setVisibility(View.VISIBLE);
                                if (picArray[1].startsWith("http")) {
                                    imageLoader.displayImage(picArray[1], viewHolder.secondImage);
                                } else {
                                    imageLoader.displayImage(PropertiesUtil.getApiServerUrl()
                                            + picArray[1], viewHolder.secondImage);
                                }
                            }
                        } else if (picArray.length == 1) {
                            viewHolder.firstImage.setTag(picArray[0]);
                            if (viewHolder.firstImage.getTag() != null && viewHolder.firstImage.getTag().equals(picArray[0])) {
                                viewHolder.firstImage.setVisibility(View.VISIBLE);
                                if (picArray[0].startsWith("http")) {
                                    imageLoader.displayImage(picArray[0], viewHolder.firstImage);
                                } else {
                                    imageLoader.displayImage(PropertiesUtil.getApiServerUrl()
                                            + picArray[0], viewHolder.firstImage);
                                }
                            }
                            // With one entry the second slot is INVISIBLE, which keeps its width
                            // in the row rather than collapsing it.
                            viewHolder.secondImage.setVisibility(View.INVISIBLE);
                        } else {
                            viewHolder.firstImage.setVisibility(View.GONE);
                            viewHolder.secondImage.setVisibility(View.GONE);
                        }
                    } else {
                        // No pictures: both slots are hidden, as a recycled row may still show
                        // the last item's.
                        viewHolder.firstImage.setVisibility(View.GONE);
                        viewHolder.secondImage.setVisibility(View.GONE);
                    }
                    break;
                case 2:
                    // The face image's parent must be a RelativeLayout for this cast to hold. Its
                    // height is set on every bind because a recycled row may have shown an advert
                    // or a plain item.
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.picImage.getLayoutParams();
                    if (news.getAdv()) {
                        viewHolder.advText.setText(news.getSubTitle());
                        // Advert height is a third of the screen width less 20dp; a 1080 px wide
                        // screen at density 3 gives (1080 - 60) / 3 = 340 px.
                        params.height = (DisplayUtil.getScreenWidth(context)
                                - UseUtil.dpToPx(context, 20)) / 3;
                        viewHolder.picImage.setLayoutParams(params);
                        // Adverts show their subtitle in advText and hide the subtitle bar, so the
                        // related popup cannot be opened from an advert row.
                        viewHolder.subtitleLayout.setVisibility(View.GONE);
                        viewHolder.advText.setVisibility(View.VISIBLE);
                    } else {
                        // Plain pictures use a fixed 171dp height and show the subtitle bar again.
                        params.height = UseUtil.dpToPx(context, 171);
                        viewHolder.picImage.setLayoutParams(params);
                        viewHolder.subtitleLayout.setVisibility(View.VISIBLE);
                        viewHolder.advText.setVisibility(View.GONE);
                    }
                    viewHolder.picImage.setTag(news.getImage());
                    viewHolder.titleText.setText(news.getTitle());
                    viewHolder.subtitleText.setText(subtitle);

                    if ((viewHolder.picImage.getTag() != null && viewHolder.picImage.getTag().equals(news.getImage()))) {
                        if (news.getImage().startsWith("http")) {
                            imageLoader.displayImage(news.getImage(), viewHolder.picImage);
                        } else {
                            imageLoader.displayImage(PropertiesUtil.getApiServerUrl()
                                    + news.getImage(), viewHolder.picImage);
                        }
                    }
                    break;
            }
            // The item is looked up by position when tapped, so it reflects the list at that
            // moment.
            viewHolder.subtitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showRelatedPopup(items.get(position));
                }
            });
        }
        // Voice items get a blue title and a visible horn, with the stop icon while playing and
        // the horn icon otherwise; this runs in both styles.
        if (news.getVoice()) {
            viewHolder.titleText.setTextColor(Color.parseColor("#2A80E0"));
            viewHolder.hornImage.setVisibility(View.VISIBLE);
            if (playing) {
                viewHolder.hornImage.setBackgroundResource(R.mipmap.ic_horn_stop);
            } else {
                viewHolder.hornImage.setBackgroundResource(R.mipmap.ic_horn);
            }
        } else {
            // Other items are greyed when their id is in the readRecord record and near-black
            // otherwise; the id is turned into a string by concatenation.
            if (UseUtil.hasRecord("readRecord", news.getId() + "",
                    context)) {
                viewHolder.titleText.setTextColor(Color.parseColor("#7e7e7e"));
            } else {
                viewHolder.titleText.setTextColor(Color.parseColor("#0D0D0D"));
            }
            viewHolder.hornImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Dismissing the popup undoes showRelatedPopup: it clears the dim flag and restores full
     * window alpha. It also sets state 1 and resets the popup, so the next opening starts from
     * that state.
     */
    private void initPopup() {
        relatedPopup = new RelatedPopupWindow(context);
        relatedPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;
                relatedPopup.setState(1);
                relatedPopup.reset();
                activity.getWindow().setAttributes(params);
            }
        });
    }


    private void showRelatedPopup(final NewsBo news) {
        relatedPopup.setNews(news);
        // The news is replaced even if the popup is already open, but dimming and showing happen
        // only when it is closed, so a second tap does not dim the window again.
        if (!relatedPopup.isShowing()) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.4f;
            activity.getWindow().setAttributes(params);
            // The activity must contain a view with id layout_root; the popup is centred over it.
            relatedPopup.showAtLocation((View) activity.findViewById(R.id.layout_root), Gravity.CENTER, 0, 0);
        }
    }


    /**
     * Redraws every row so horn icons follow the new state; this goes through the overridden
     * notifyDataSetChanged and so also deduplicates.
     */
    public void setPlaying(boolean playing) {
        this.playing = playing;
        notifyDataSetChanged();
    }

    /**
     * Holds fields for all four layouts; each row fills only those of its own layout, and the rest
     * stay null.
     */
    static class ViewHolder {
        GifImageView hornImage;
        ImageView picImage;
        ImageView firstImage;
        ImageView secondImage;
        TextView titleText;
        TextView subtitleText;
        TextView relevantText;
        LinearLayout subtitleLayout;
        TextView advText;
        CircleImageView avatarImage;
        TextView dayooName;
        RelativeLayout dayooLayout;
    }
}
