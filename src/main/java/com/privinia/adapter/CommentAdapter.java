/*
 * Renders comment rows. getView inflates a row once, keeps its Butter Knife holder in the view
 * tag, and on each bind sets the author name, formatted time, content and profile picture of the
 * CommentBo at that position.
 */
package com.privinia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import model.CommentBo;

public class CommentAdapter extends BaseDataAdapter<CommentBo> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false gives the row the list's layout params
            // without adding it to the list.
            convertView = inflater.inflate(R.layout.item_content_commet, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentBo comment = items.get(position);
        holder.nameText.setText(comment.getName());
        holder.timeText.setText(UseUtil.formatDate(comment.getTime()));
        holder.contentText.setText(comment.getContent());
        // getPicUrl must not be null; an empty URL skips loading and shows the default picture.
        if(!comment.getPicUrl().isEmpty())
            imageLoader.displayImage(comment.getPicUrl(), holder.picImage);
        else
            holder.picImage.setImageResource(R.mipmap.ic_default_header_pic);
        return convertView;
    }

    /**
     * Protected, so only code in this package or subclasses can create the adapter.
     */
    protected CommentAdapter() {
        super(null);
    }

    /**
     * Its views are filled by the generated injector when the base constructor calls
     * ButterKnife.inject.
     */
    static class ViewHolder extends BaseDataAdapter.BaseViewHolder {
        @InjectView(R.id.iv_pic)
        ImageView picImage;
        @InjectView(R.id.text_name)
        TextView nameText;
        @InjectView(R.id.text_time)
        TextView timeText;
        @InjectView(R.id.text_content)
        TextView contentText;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
