/*
 * Two-item popup menu (save image and QR code) inflated from a layout; a click on either item is
 * passed to the registered OnItemClickListener as that item's view id.
 */
package com.privinia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privinia.utils.UseUtil;
import com.gznsnews.privinia.R;

public class WebViewLongClickPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int itemId);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * The layout is inflated with a null root, so the popup's size comes from the setHeight and
     * setWidth calls below, not from the layout's root parameters.
     */
    @SuppressLint("InflateParams")
    public WebViewLongClickPopupWindow(Context mContext) {
        super();
        this.context = mContext;
        View v = View.inflate(mContext, R.layout.ppw_webview_longclick_menu, null);
        TextView saveImageItem = (TextView) v.findViewById(R.id.item_longclicked_saveImage);
        TextView qrCodeItem = (TextView) v.findViewById(R.id.item_longclicked_QRcode);

        saveImageItem.setOnClickListener(this);
        qrCodeItem.setOnClickListener(this);

        setContentView(v);
        //设置高度
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置宽度
        setWidth(UseUtil.dpToPx(context, 130));
        //设置焦点
        setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        // The listener is called without a null check, so it must be set before the menu is shown;
        // clicks on any other view are ignored.
        switch (v.getId()) {
            case R.id.item_longclicked_saveImage:
                itemClickListener.onItemClick(R.id.item_longclicked_saveImage);
                break;
            case R.id.item_longclicked_QRcode:
                itemClickListener.onItemClick(R.id.item_longclicked_QRcode);
                break;
        }
    }

}
