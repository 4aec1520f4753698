/*
 * Draws each list item from a group of news items: positions 0 to 3 of the group fill four text
 * rows, each with a title and a coloured type label, and position 4 fills a headline picture with
 * its title. Titles are sized by length in adjustTitleSize, labels are chosen by type in
 * setTypeLabel, and every row and the picture open their news item through openNews, which picks
 * the screen by type. Items past the fifth in a group are ignored.
 */
package com.privinia.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.activity.NewsContentActivity;
import com.privinia.activity.PicsContentActivity;
import com.privinia.utils.PropertiesUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.NewsBo;

public class GovernmentMesAdapter extends BaseDataAdapter<List<NewsBo>> {

    protected GovernmentMesAdapter() {
        super(null);
    }
    private NewsBo fifthNews;
    private NewsBo fourthNews;
    private NewsBo thirdNews;
    private NewsBo secondNews;
    /**
     * Holds the views of one grouped row: four title and label pairs, the headline picture with
     * its title, and the five layouts that take taps.
     */
    static class ViewHolder extends BaseDataAdapter.BaseViewHolder {
        @InjectView(R.id.text_title_first)
        TextView firstTitleText;
        @InjectView(R.id.text_type_first)
        TextView firstTypeText;
        @InjectView(R.id.text_title_second)
        TextView secondTitleText;
        @InjectView(R.id.text_type_second)
        TextView secondTypeText;
        @InjectView(R.id.text_title_third)
        TextView thirdTitleText;
        @InjectView(R.id.text_type_third)
        TextView thirdTypeText;
        @InjectView(R.id.text_title_fourth)
        TextView fourthTitleText;
        @InjectView(R.id.text_type_fourth)
        TextView fourthTypeText;
        @InjectView(R.id.top_pic)
        ImageView picImg;
        @InjectView(R.id.top_title)
        TextView titleText;
        @InjectView(R.id.layout_item_first)
        LinearLayout firstItemLayout;
        @InjectView(R.id.layout_item_second)
        LinearLayout secondItemLayout;
        @InjectView(R.id.layout_item_third)
        LinearLayout thirdItemLayout;
        @InjectView(R.id.layout_item_fourth)
        LinearLayout fourthItemLayout;
        @InjectView(R.id.layout_item)
        LinearLayout itemLayout;


        public ViewHolder(View view) {
            super(view);
        }
    }
    /**
     * Refers to the holder of the row most recently bound; getView reassigns it on every call
     * before using it.
     */
    ViewHolder holder;
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a row with nothing to reuse is inflated; otherwise its holder is taken from the tag
        // set here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_index, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final List<NewsBo> list = items.get(position);
        // The picture is sized from the display width with truncating integer steps: a 1080-pixel
        // screen gives 1080/4*3 = 810 wide and 1080/20*9 = 486 high, a width-to-height ratio of 5
        // to 3.
        int screenWidth = ((android.view.WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        android.widget.LinearLayout.LayoutParams linearParams = new android.widget.LinearLayout.LayoutParams(screenWidth / 4 * 3,screenWidth / 20 * 9);
        linearParams.setMargins(0,0,0,0);
        holder.picImg.setLayoutParams(linearParams);
        // The loop runs over the group's own size, so slots past its end are not written in this
        // bind.
        for (int i = 0; i < list.size(); i++) {
            switch (i) {
                case 0:
                    NewsBo firstNews = list.get(i);
                        holder.firstTitleText.setText(firstNews.getTitle());
                    // Sized after the text is set, because adjustTitleSize measures the text that
                    // is in the view.
                    adjustTitleSize(holder.firstTitleText);
                    if(!TextUtils.isEmpty(firstNews.getResourceIcon())) {
                    }
                    setTypeLabel(firstNews, holder.firstTypeText);

                    break;
                case 1:
                     secondNews = list.get(i);
                    holder.secondTitleText.setText(secondNews.getTitle());
                    adjustTitleSize(holder.secondTitleText);
                    if(!TextUtils.isEmpty(secondNews.getResourceIcon())) {
                    }
                    setTypeLabel(secondNews, holder.secondTypeText);
                    break;
                case 2:
                    thirdNews = list.get(i);
                    holder.thirdTitleText.setText(thirdNews.getTitle());
                    adjustTitleSize(holder.thirdTitleText);
                    if(!TextUtils.isEmpty(thirdNews.getResourceIcon())) {
                    }
                    setTypeLabel(thirdNews, holder.thirdTypeText);
                    break;
                case 3:
                    fourthNews = list.get(i);
                    holder.fourthTitleText.setText(fourthNews.getTitle());
                    adjustTitleSize(holder.fourthTitleText);
                    if(!TextUtils.isEmpty(fourthNews.getResourceIcon())) {
                    }
                    setTypeLabel(fourthNews, holder.fourthTypeText);
                    break;
                case 4:
                    fifthNews = list.get(i);
                    // Without an image the picture item's whole layout is hidden; with one it is
                    // made visible again, which a reused row needs after an earlier group hid it.
                    if(TextUtils.isEmpty(fifthNews.getImage())){
                        if(!TextUtils.isEmpty(fifthNews.getResourceIcon())) {
                        }
                        holder.itemLayout.setVisibility(View.GONE);
                    }else {
                        // Image paths starting with "http" are loaded as given; any other path is
                        // appended to the image server URL from PropertiesUtil.
                        if (fifthNews.getImage().startsWith("http"))
                            imageLoader.displayImage(fifthNews.getImage(), holder.picImg);
                        else
                            imageLoader.displayImage(PropertiesUtil.getImageServerUrl() + fifthNews.getImage(), holder.picImg);

                        holder.titleText.setText(fifthNews.getTitle());
                        holder.itemLayout.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
        // These five listeners are set once per bind, also for an empty group, and each opens a
        // fixed index of this group; a row past the group's end opens nothing.
        holder.firstItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // list is the group captured at this bind, so a reused row opens items of the
                // group it now shows.
                openNews(list, 0);
            }
        });
        holder.secondItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(list, 1);
            }
        });
        holder.thirdItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(list, 2);
            }
        });
        holder.fourthItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(list, 3);
            }
        });
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNews(list, 4);
            }
        });
        return convertView;
    }

    /**
     * Titles of up to 16 characters get 19sp and longer ones 17sp: a 16-character title stays at
     * 19sp, while a 17-character one drops to 17sp.
     */
    private void adjustTitleSize(TextView textView){
        if(textView.getText().length() <= 16){
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        }else{
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }
    }

    private void openNews(List<NewsBo> list, int pos){
        // Guards taps on slots the group does not fill: with three items, taps on the fourth row
        // or on the picture (indexes 3 and 4) return here.
        if (pos >= list.size()) {
            return;
        }
        NewsBo news = list.get(pos);
        Bundle bundle = new Bundle();
        Intent intent = null;
        // Type 0 opens NewsContentActivity and type 1 opens PicsContentActivity, each with the
        // item stored as serializable "news" in a bundle under "bundle"; types 2 and 3 leave
        // intent null; any other type opens NewsContentActivity with no extras.
        switch (news.getType()){
            case 0:
                intent =  new Intent(context, NewsContentActivity.class);
                bundle.putSerializable("news", news);
                intent.putExtra("bundle", bundle);
                break;
            case 1:
                intent =  new Intent(context, PicsContentActivity.class);
                bundle.putSerializable("news", news);
                intent.putExtra("bundle", bundle);
                break;
            case 2:
                break;
            case 3:
                break;
            default:
                intent =  new Intent(context, NewsContentActivity.class);
                break;
        }
        // Types 2 and 3 have no screen to open.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setTypeLabel(NewsBo news, TextView label) {
        switch (news.getType()){
            case 0:
                label.setText(context.getString(R.string.text_news));
                label.setBackground(context.getResources().getDrawable(R.color.bg_type_news));
                break;
            case 1:
                label.setText(context.getString(R.string.text_pics));
                label.setBackground(context.getResources().getDrawable(R.color.bg_type_pics));
                break;
            case 2:
                label.setText(context.getString(R.string.text_zhuanti));
                label.setBackground(context.getResources().getDrawable(R.color.bg_type_zhuanti));
                break;
            case 3:
                label.setText(context.getString(R.string.text_ad));
                label.setBackground(context.getResources().getDrawable(R.color.bg_type_ad));
                break;
        }
    }
}
