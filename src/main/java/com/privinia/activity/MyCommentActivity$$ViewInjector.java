/*
 * Binds MyCommentActivity's comment list, swipe-refresh layout, avatar, name text, back button and
 * loading layout through ButterKnife's finder. reset nulls all six.
 */
package com.privinia.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class MyCommentActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final MyCommentActivity target, Object source) {
        // Each call is required: if an id is absent from the layout, injection throws with a
        // message naming the field.
        target.myCommentList = (ListView) finder.findRequiredView(source, R.id.list_mycomment, "field 'myCommentList'");
        target.refreshLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_fresh, "field 'refreshLayout'");
        target.headImg = (ImageView) finder.findRequiredView(source, R.id.img_head, "field 'headImg'");
        // nameText is looked up with an id from a different R class than the other five views, so
        // that class's tv_name id must exist in this layout.
        target.nameText = (TextView) finder.findRequiredView(source, cn.smssdk.gui.R.id.tv_name, "field 'nameText'");
        target.backImgBtn = (ImageButton) finder.findRequiredView(source, R.id.ib_back, "field 'backImgBtn'");
        target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    }

    public static void reset(MyCommentActivity target) {
        target.myCommentList = null;
        target.refreshLayout = null;
        target.headImg = null;
        target.nameText = null;
        target.backImgBtn = null;
        target.loadingLayout = null;
    }
}
