/*
 * Binds the special-topic activity's twelve view fields to views in a layout source and clears
 * them again. inject looks up each view by resource id through the finder and casts it to the
 * field's declared type. reset sets the same twelve fields back to null. Every field that inject
 * fills has to exist in the layout, because each lookup goes through findRequiredView.
 */
package com.privinia.activity;

import butterknife.ButterKnife;

public class SpecialContentActivity$$ViewInjector {
  /**
   * Each lookup passes a text naming the field, which the finder can use when it reports a missing
   * view. Each cast must match the real view class in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.SpecialContentActivity target, Object source) {
    target.backBtn = (android.widget.ImageButton) finder.findRequiredView(source, com.gznsnews.privinia.R.id.ibtn_back, "field 'backBtn'");
    target.topBarLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_top_bar, "field 'topBarLayout'");
    target.shareBtn = (android.widget.ImageButton) finder.findRequiredView(source, com.gznsnews.privinia.R.id.ibtn_share, "field 'shareBtn'");
    target.topTitle = (android.widget.TextView) finder.findRequiredView(source, com.gznsnews.privinia.R.id.top_title, "field 'topTitle'");
    target.topBrief = (android.widget.TextView) finder.findRequiredView(source, com.gznsnews.privinia.R.id.top_brief, "field 'topBrief'");
    target.topImg = (android.widget.ImageView) finder.findRequiredView(source, com.gznsnews.privinia.R.id.img_pic, "field 'topImg'");
    target.topGrid = (com.privinia.view.MyGridView) finder.findRequiredView(source, com.gznsnews.privinia.R.id.gv_top, "field 'topGrid'");
    target.specialList = (com.privinia.view.MyListView) finder.findRequiredView(source, com.gznsnews.privinia.R.id.list_special, "field 'specialList'");
    target.refreshLayout = (android.support.v4.widget.SwipeRefreshLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.swipe_fresh, "field 'refreshLayout'");
    // This id comes from the library module's R class rather than the app's, so the layout must
    // hold a ScrollView that carries the library id.
    target.scrollView = (android.widget.ScrollView) finder.findRequiredView(source, com.mylibrary.R.id.scrollView, "field 'mScrollView'");
    target.loadingLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_loading, "field 'loadingLayout'");
    target.reloadingLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_reloading, "field 'reloadingLayout'");
  }

  /**
   * Nulls exactly the fields that inject assigns, so the activity keeps no reference to views from
   * a discarded layout.
   */
  public static void reset(com.privinia.activity.SpecialContentActivity target) {
    target.backBtn = null;
    target.topBarLayout = null;
    target.shareBtn = null;
    target.topTitle = null;
    target.topBrief = null;
    target.topImg = null;
    target.topGrid = null;
    target.specialList = null;
    target.refreshLayout = null;
    target.scrollView = null;
    target.loadingLayout = null;
    target.reloadingLayout = null;
  }
}
