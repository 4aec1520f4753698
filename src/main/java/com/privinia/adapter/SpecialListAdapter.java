/*
 * Lists the items of a special topic in two row styles chosen from each item's id. Items with a
 * positive id become tappable rows with an optional picture and a title; the rest become plain
 * keyword rows that show only the title. getItemViewType picks the style and getView builds or
 * reuses the matching holder, so a recycled view only comes back to the branch that created it.
 */
package com.privinia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privinia.utils.PropertiesUtil;
import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import model.NewsBo;

public class SpecialListAdapter extends BaseDataAdapter<NewsBo> {

    public SpecialListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: id 5 gives type 2 (picture row); id 0 or -1 gives type 1 (keyword row).
        return items.get(position).getId() > 0 ? 2 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // View types must stay below this count, so 3 leaves room for type 2.
        return 3;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case 1: {
                KeywordViewHolder keywordHolder;
                if (convertView == null) {
                    keywordHolder = new KeywordViewHolder();
                    convertView = View.inflate(context, R.layout.item_special_list_type_first, null);
                    keywordHolder.keywordView = (TextView) convertView.findViewById(R.id.text_keyword);
                    convertView.setTag(keywordHolder);
                } else {
                    keywordHolder = (KeywordViewHolder) convertView.getTag();
                }
                keywordHolder.keywordView.setText(items.get(position).getTitle());
            }
            break;
            case 2: {
                ViewHolder holder;
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(context, R.layout.item_special_list_type_second, null);
                    holder.imageView = (ImageView) convertView.findViewById(R.id.img_pic);
                    holder.titleView = (TextView) convertView.findViewById(R.id.text_title);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.titleView.setText(items.get(position).getTitle());
                // When there is no image the picture is hidden, so a recycled row does not show an
                // old one.
                if (TextUtils.isEmpty(items.get(position).getImage())) {
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // Full "http" addresses load as they are. Any other path is appended to the
                    // API server URL, so "/a.jpg" becomes the server URL followed by "/a.jpg".
                    if (items.get(position).getImage().startsWith("http")) {
                        imageLoader.displayImage(items.get(position).getImage(), holder.imageView);
                    } else {
                        imageLoader.displayImage(PropertiesUtil.getApiServerUrl() + items.get(position).getImage(), holder.imageView);
                    }
                }
                // The listener is set on every bind so it always uses the current position;
                // keyword rows get no listener.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UseUtil.openNewsContent(context, items.get(position));
                    }
                });
            }
            break;
        }

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView titleView;
    }

    static class KeywordViewHolder {
        TextView keywordView;
    }
}
