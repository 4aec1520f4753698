/*
 * Shows notice titles as an endless list: getCount reports Integer.MAX_VALUE and getView maps each
 * position onto the notices by modulo, so the titles repeat in order. Tapping a row opens its
 * notice through UseUtil.openNewsContent.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.NewsBo;

public class NoticeListAdapter extends BaseAdapter {

    private List<NewsBo> notices;

    Context context;

    public NoticeListAdapter(Context context, List<NewsBo> notices) {
        this.context = context;
        this.notices = notices;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHodler hodler;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_notice_list, null);
            hodler = new ViewHodler();
            hodler.titleText = (TextView) convertView.findViewById(R.id.text_notice);
            convertView.setTag(hodler);
        } else {
            hodler = (ViewHodler) convertView.getTag();
        }
        // The size check avoids a modulo by zero; with no notices the row is returned without a
        // title or listener being set.
        if (notices.size() != 0) {
            // For example, with three notices position 7 shows 7 % 3 = 1, the second notice.
            final NewsBo news = notices.get(position % notices.size());
            hodler.titleText.setText(news.getTitle());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UseUtil.openNewsContent(context, news);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // endless list: positions wrap around the notices
        return Integer.MAX_VALUE;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    static class ViewHodler {
        private TextView titleText;
    }
}
