/*
 * Base list adapter that holds a mutable list of T items plus a context, an inflater and the
 * application's shared image loader for subclasses. The mutators replace, append to or empty the
 * list and then notify the list view. getView returns null here, so each subclass overrides it to
 * render rows. BaseViewHolder fills the annotated view fields of subclass holders through Butter
 * Knife.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;

import com.privinia.DayooApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class BaseDataAdapter<T> extends BaseAdapter {

    /**
     * Preference key strings exposed as constants to subclasses.
     */
    public final String keysKey = "keys";
    public final String moreKeysKey = "moreKeys";
    public final String myChannelKey = "myChannel";
    public final String moreChannelKey = "moreChannel";
    public final String myChannelIdKey = "myChannelId";
    public final String moreChannelIdKey = "moreChannelId";
    /**
     * Created once and only cleared and refilled, so the adapter always keeps the same list
     * instance.
     */
    protected List<T> items = new ArrayList<T>();
    protected Context context;
    protected LayoutInflater inflater;
    protected ImageLoader imageLoader;

    public BaseDataAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = DayooApplication.getImageLoader();
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Appends after the existing items. A null argument throws from addAll.
     */
    public void addItems(List<T> items) {
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    /**
     * Copies the given list's contents, so later changes to the caller's list do not reach the
     * adapter until the next setItems or addItems.
     */
    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    static class BaseViewHolder {
        public BaseViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
