/*
 * Builds a full-screen popup that offers reply, copy and share actions and reports which one was
 * tapped. The constructor inflates the layout and wires the three items to onClick, which passes
 * the tapped item's view id to a listener set later. A tap anywhere else on the popup's root
 * layout closes it.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gznsnews.privinia.R;

public class LiveListPopupWindow extends PopupWindow implements View.OnClickListener {
    private Context context;
    private onItemClickListener itemClickListener;

    public LiveListPopupWindow(Context context) {
        this.context = context;
        initView();
    }

    private void initView() {
        View popupView = View.inflate(context, R.layout.ppw_live_list_item_reply, null);
        TextView tv_reply = (TextView) popupView.findViewById(R.id.tv_reply);
        TextView tv_copy = (TextView) popupView.findViewById(R.id.tv_copy);
        TextView tv_share = (TextView) popupView.findViewById(R.id.tv_share);
        tv_copy.setOnClickListener(this);
        tv_reply.setOnClickListener(this);
        tv_share.setOnClickListener(this);


        setContentView(popupView);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // A fully transparent background, so only the inflated layout shows over the screen below.
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        // Taps on the three items are consumed by their own listeners, so this only fires for taps
        // on the rest of the layout.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveListPopupWindow.this.dismiss();
            }
        });
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Forwards the id, not the view, and leaves the popup open after an item tap. Without a
        // listener the items do nothing.
        switch (v.getId()) {
            case R.id.tv_reply:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(R.id.tv_reply);
                }
                break;
            case R.id.tv_copy:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(R.id.tv_copy);
                }
                break;
            case R.id.tv_share:
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(R.id.tv_share);
                }
                break;
        }
    }

    public interface onItemClickListener {
        void onItemClick(int id);
    }
}
