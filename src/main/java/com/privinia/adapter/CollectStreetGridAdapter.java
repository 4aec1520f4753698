/*
 * Grid adapter that lists StreetBo names, each with a delete button. A tap on the button passes
 * that row's position to the listener supplied at construction. The adapter does not remove the
 * item itself; the listener must change the list and refresh it.
 */
package com.privinia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gznsnews.privinia.R;

import model.StreetBo;

public class CollectStreetGridAdapter extends BaseDataAdapter<StreetBo> {
    private OnItemDeleteListener deleteListener;

    public CollectStreetGridAdapter(Context context, OnItemDeleteListener deleteListener) {
        super(context);
        this.deleteListener = deleteListener;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_collect_street_grid, null);
            holder = new ViewHolder();
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ib_delete);
            holder.streetName = (TextView) convertView.findViewById(R.id.tv_street);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The listener is replaced on every bind, so a recycled cell reports its current position,
        // not the one it was first created for.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteItem(position);
            }
        });
        holder.streetName.setText(items.get(position).getName());
        return convertView;
    }

    private void deleteItem(int position) {
        // A null listener given to the constructor makes any delete tap throw here.
        deleteListener.onItemDelete(position);

    }

    class ViewHolder {
        ImageButton deleteButton;
        TextView streetName;
    }

    public interface OnItemDeleteListener {
        public void onItemDelete(int position);

    }
}
