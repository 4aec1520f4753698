/*
 * Binds ChannelActivity's three view fields to the views with the matching ids in its layout and
 * clears them on reset. findRequiredView is given each field's description. ButterKnife.inject,
 * called from BaseActivity.setContentView, runs the binding once the layout exists.
 */
package com.privinia.activity;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class ChannelActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.ChannelActivity target, Object source) {
    target.backImg = (android.widget.ImageView) finder.findRequiredView(source, R.id.img_back, "field 'backImg'");
    target.moreChannelList = (android.widget.ListView) finder.findRequiredView(source, R.id.list_more_channel, "field 'moreChannelList'");
    target.myChannelList = (com.privinia.view.DragGridView) finder.findRequiredView(source, R.id.dragGridView, "field 'myChannelList'");
  }

  public static void reset(com.privinia.activity.ChannelActivity target) {
    target.backImg = null;
    target.moreChannelList = null;
    target.myChannelList = null;
  }
}
