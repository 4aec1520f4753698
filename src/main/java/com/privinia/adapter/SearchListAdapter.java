/*
 * Shows search results as rows with a title and publish time, painting red each title character
 * that also appears in the current keyword. Rows are recycled through a ViewHolder kept as the
 * row's tag. setKeyword must run before the list is drawn, since getView reads the keyword without
 * a null check.
 */
package com.privinia.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privinia.utils.LogUtils;
import com.privinia.utils.OtherUtils;
import com.gznsnews.privinia.R;

import java.util.Date;

import model.NewsBo;

public class SearchListAdapter extends BaseDataAdapter<NewsBo> {

    /**
     * Search text whose characters are matched one by one, not as a whole string.
     */
    private String keyword;

    public SearchListAdapter(Context context) {
        super(context);
    }

    public void setKeyword(String keyword) {
        LogUtils.logInfo("keyword1",keyword);
        this.keyword = keyword;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_search_result, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // For each keyword character, find every occurrence from findNext onward, color it and
        // step past it; a miss resets findNext to 0 for the next character. Example: title "abca"
        // and keyword "a" color index 0, then index 3, and the miss at 4 ends the pass.
        String str=items.get(position).getTitle();
        char[] words = keyword.toCharArray();
        SpannableStringBuilder style=new SpannableStringBuilder(str);
        int findNext=0;
        for(int i=0;i<words.length;i++){
            for(int j=0;j<str.length();j++){
                int hadFind=str.indexOf(words[i],findNext);
                LogUtils.logInfo("keyword1",hadFind+"====="+words[i]);
                if(hadFind==-1){
                    findNext=0;
                    break;
                }
                findNext=hadFind+1;
                style.setSpan(new ForegroundColorSpan(Color.RED),hadFind,hadFind+1,Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        holder.titleView.setText(style);
        Date date = new Date(items.get(position).getPubTime());
        holder.timeView.setText(OtherUtils.formatDate(date));
        return convertView;
    }


    class ViewHolder extends BaseViewHolder {
        TextView titleView;
        TextView timeView;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
