/*
 * Fills list rows for GovernmentZhiboBo items with the writer, the trimmed comment text, the
 * formatted publish time and a photo grid that is built in code on every bind. Rows are recycled
 * through the ViewHolder kept in the view tag, so the photo area is emptied and rebuilt each time.
 * Tapping a photo starts ImagesActivity with that photo's index and the full URL list of its item.
 */
package com.privinia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.activity.ImagesActivity;
import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.privinia.view.CircleImageView;
import com.gznsnews.privinia.R;

import java.util.ArrayList;
import java.util.List;

import model.GovernmentZhiboBo;

public class GovernmentZhiboAdapter extends BaseDataAdapter<GovernmentZhiboBo> implements View.OnClickListener {

    public GovernmentZhiboAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_government_zhibo, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        GovernmentZhiboBo zhibo = items.get(position);
        holder.nameText.setText(zhibo.getWriter());
        holder.contentText.setText(zhibo.getComment().trim());
        holder.timeText.setText(UseUtil.formatDateTime(zhibo.getPubTime()));
        final List<String> photo = zhibo.getPhoto();
        // Recycled rows still hold the previous item's photo rows, and clearing them stops photos
        // from piling up.
        holder.photoLayout.removeAllViews();
        if (photo != null && photo.size() > 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The grid width is the screen width less 90dp, and every photo row uses it.
            int width = wm.getDefaultDisplay().getWidth() - UseUtil.dpToPx(context, 90);
            LinearLayout line = null;
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Zero width with weight 1 splits each row evenly among its images, with a 10px margin
            // on each side.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.setMargins(10, 10, 10, 10);
            for (int i = 0; i < photo.size(); i++) {
                String url = photo.get(i);
                ImageView imageView = new ImageView(context);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The click handler reads this index tag back as the start position in the viewer.
                imageView.setTag(i);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the adapter to have been built with an Activity
                        // context.
                        Activity act = (Activity) context;

                        Intent intent = new Intent(act,
                                ImagesActivity.class);
                        intent.putExtra("param_current_position", Integer.parseInt(v.getTag().toString()));
                        ArrayList<String> images = new ArrayList<>();
                        for (String s : photo) {
                            images.add(s);
                        }
                        intent.putStringArrayListExtra("param_image_urls", images);
                        act.startActivity(intent);
                    }
                });

                // URLs that don't start with "http" are treated as relative and prefixed with the
                // image base URL.
                if (url.startsWith("http")) {
                    imageLoader.displayImage(url, imageView);
                } else {
                    imageLoader.displayImage(PropertiesUtil.getImageBaseUrl() + url, imageView);
                }

                // more than four photos go three per row, otherwise two per row
                if (photo.size() > 4) {
                    // 0 divides evenly, so a row is always created at i = 0 and line is non-null
                    // before the first addView. With 5 photos, rows start at 0 and 3, giving 3 +
                    // 2. With 4 photos, rows start at 0 and 2, giving 2 + 2.
                    if (i % 3 == 0) {
                        line = new LinearLayout(context);
                        line.setLayoutParams(lp);
                        holder.photoLayout.addView(line);
                    }
                } else {
                    if (i % 2 == 0) {
                        line = new LinearLayout(context);
                        line.setLayoutParams(lp);
                        holder.photoLayout.addView(line);
                    }
                }
                imageView.setLayoutParams(params);
                line.addView(imageView);
            }

            // Row height is width / 5 / imagesInRow * 3 in integer math. With a width of 900,
            // three images give 180, two give 270 and one gives 540, so rows with fewer images
            // have taller tiles.
            for (int i = 0; i < holder.photoLayout.getChildCount(); i++) {
                LinearLayout lin = (LinearLayout) holder.photoLayout.getChildAt(i);
                LinearLayout.LayoutParams mlp = new LinearLayout.LayoutParams(width, width / 5 / lin.getChildCount() * 3);
                lin.setLayoutParams(mlp);
            }
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * inject in GovernmentZhiboAdapter$ViewHolder$$ViewInjector sets these fields from the IDs
     * named in the annotations.
     */
    static class ViewHolder extends BaseViewHolder {
        @InjectView(R.id.text_name)
        TextView nameText;
        @InjectView(R.id.circle_header_pic)
        CircleImageView headerPicCircle;
        @InjectView(R.id.text_time)
        TextView timeText;
        @InjectView(R.id.text_content)
        TextView contentText;
        @InjectView(R.id.layout_photo)
        LinearLayout photoLayout;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
