/*
 * Shows reading-log entries as rows of title, reading time and checkbox, in two modes chosen by
 * the public editMode flag. In edit mode the checkbox is visible and ticked when the entry is in
 * selectedItems, and a tap toggles both; otherwise the checkbox is hidden and a tap shows the
 * title in a toast. Callers set both fields before the list draws.
 */
package com.privinia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.InjectView;

import com.privinia.utils.LogUtils;
import com.privinia.utils.ToastUtil;
import com.gznsnews.privinia.R;

import java.util.List;

import model.ReadingLogBo;

public class FavoritesListAdapter extends BaseDataAdapter<ReadingLogBo> {
    /**
     * Read at bind time and again at each tap, so after changing it callers redraw the list for
     * the rows to match.
     */
    public Boolean editMode;
    public List<ReadingLogBo> selectedItems;


    protected FavoritesListAdapter() {
        super(null);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to reuse; the holder kept in the row's tag
        // saves repeated view lookups.
        final ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_favorite, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.titleText.setText(items.get(position).getTitle());
        holder.timeText.setText(items.get(position).getReadingTime());
        // Recycled rows keep the visibility and tick from their last bind, so both are set on
        // every bind.
        if (editMode) {
            holder.favoriteCheckBox.setVisibility(View.VISIBLE);
            holder.favoriteCheckBox.setChecked(selectedItems.contains(items.get(position)));
        } else {
            holder.favoriteCheckBox.setVisibility(View.GONE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editMode){
                    // The tick shown decides the action, which keeps the checkbox and
                    // selectedItems in step: a ticked row is unticked and its entry removed, and
                    // an unticked one is ticked and added.
                    if(holder.favoriteCheckBox.isChecked()){
                        holder.favoriteCheckBox.setChecked(false);
                        selectedItems.remove(items.get(position));
                        LogUtils.logInfo("sizeaaa", selectedItems.size() + "");
                    }else{
                        holder.favoriteCheckBox.setChecked(true);
                        selectedItems.add(items.get(position));
                        LogUtils.logInfo("sizeaaa", selectedItems.size() + "");
                    }
                }else{
                    ToastUtil.showToast(context, items.get(position).getTitle());
                }
            }
        });
        return convertView;
    }

    class ViewHolder extends BaseDataAdapter.BaseViewHolder {
        @InjectView(R.id.text_title)
        TextView titleText;
        @InjectView(R.id.text_time)
        TextView timeText;
        @InjectView(R.id.cb_favorite)
        CheckBox favoriteCheckBox;

        public ViewHolder(View view) {
            super(view);
        }
    }
}
