/*
 * Lists GovernmentZhiboBo items as rows showing a title, a picture and a status text. The picture
 * path is loaded as given when it starts with "http" and is otherwise appended to the image server
 * URL from PropertiesUtil; the status code picks one of three strings.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.utils.PropertiesUtil;
import com.gznsnews.privinia.R;

import model.GovernmentZhiboBo;

public class GovernmentMesZhiboAdapter extends BaseDataAdapter<GovernmentZhiboBo> {

    /**
     * Passes the context to the base adapter; getView uses the inherited context, inflater and
     * imageLoader.
     */
    public GovernmentMesZhiboAdapter(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseDataAdapter.BaseViewHolder {

        @InjectView(R.id.img_pic)
        ImageView picImg;
        @InjectView(R.id.text_name)
        TextView nameText;
        @InjectView(R.id.text_status)
        TextView statusText;

        public ViewHolder(View view) {
            super(view);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_government_mes_zhibo, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        GovernmentZhiboBo zhiboBo = items.get(position);

        holder.nameText.setText(zhiboBo.getTitle());

        // getImage must not be null here, since startsWith is called on it directly.
        if (zhiboBo.getImage().startsWith("http"))
            imageLoader.displayImage(zhiboBo.getImage(), holder.picImg);
        else
            imageLoader.displayImage(PropertiesUtil.getImageServerUrl() + zhiboBo.getImage(), holder.picImg);
        // Status 0, 1 and 2 map to the strings text_zhibo_no_start, text_zhibo_live_in and
        // text_zhibo_live_end; any other value leaves the text from the row's last bind.
        switch (zhiboBo.getStatus()){
            case 0:
                holder.statusText.setText(context.getResources().getString(R.string.text_zhibo_no_start));
                break;
            case 1:
                holder.statusText.setText(context.getResources().getString(R.string.text_zhibo_live_in));
                break;
            case 2:
                holder.statusText.setText(context.getResources().getString(R.string.text_zhibo_live_end));
                break;
        }

        return convertView;
    }


}
