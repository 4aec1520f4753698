/*
 * Binds the user-center activity's eighteen view fields to views in a layout source and clears
 * them again. inject looks up each view by resource id through the finder and casts it to the
 * field's declared type. reset nulls the same eighteen fields. Because every lookup goes through
 * findRequiredView, each of these ids has to be present in the layout. The ids come from more than
 * one module's R class, so the layout must carry ids from each of those modules.
 */
package com.privinia.activity;

import butterknife.ButterKnife;

public class UserCenterActivity$$ViewInjector {
  /**
   * Each lookup passes a text naming the field, which the finder can use when it reports a missing
   * view. The casts must match the real view classes, including the mix of LinearLayout and
   * RelativeLayout rows.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.UserCenterActivity target, Object source) {
    target.backImg = (android.widget.ImageButton) finder.findRequiredView(source, com.gznsnews.privinia.R.id.ib_back, "field 'backImg'");
    target.qrcodeImg = (android.widget.ImageButton) finder.findRequiredView(source, com.gznsnews.privinia.R.id.ibtn_qrcode, "field 'qrcodeImg'");
    target.headImg = (android.widget.ImageView) finder.findRequiredView(source, com.gznsnews.privinia.R.id.img_head, "field 'headImg'");
    // Unlike the other lookups, this id comes from the SMS SDK's R class, so the name view in the
    // layout must use that module's id.
    target.nameText = (android.widget.TextView) finder.findRequiredView(source, cn.smssdk.gui.R.id.tv_name, "field 'nameText'");
    target.readrecordLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_readrecord, "field 'readrecordLayout'");
    target.favoritesLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_favorites, "field 'favoritesLayout'");
    target.bbsLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_bbs, "field 'bbsLayout'");
    target.scoreLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_score, "field 'scoreLayout'");
    target.shopLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_shop, "field 'shopLayout'");
    target.myCommentLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_mycomment, "field 'myCommentLayout'");
    target.downloadLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_download, "field 'downloadLayout'");
    target.rssLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_rss, "field 'rssLayout'");
    target.settingLayout = (android.widget.RelativeLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_setting, "field 'settingLayout'");
    target.foodLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_food, "field 'foodLayout'");
    target.movieLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_movie, "field 'movieLayout'");
    target.carLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_car, "field 'carLayout'");
    target.phoneBillLayout = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_phonebill, "field 'phoneBillLayout'");
    // This is the container that the activity appends its config-driven extra rows to.
    target.itemList = (android.widget.LinearLayout) finder.findRequiredView(source, com.gznsnews.privinia.R.id.layout_itemlist, "field 'itemList'");
  }

  /**
   * Clears exactly the fields that inject assigns, so the activity holds no views from a discarded
   * layout.
   */
  public static void reset(com.privinia.activity.UserCenterActivity target) {
    target.backImg = null;
    target.qrcodeImg = null;
    target.headImg = null;
    target.nameText = null;
    target.readrecordLayout = null;
    target.favoritesLayout = null;
    target.bbsLayout = null;
    target.scoreLayout = null;
    target.shopLayout = null;
    target.myCommentLayout = null;
    target.downloadLayout = null;
    target.rssLayout = null;
    target.settingLayout = null;
    target.foodLayout = null;
    target.movieLayout = null;
    target.carLayout = null;
    target.phoneBillLayout = null;
    target.itemList = null;
  }
}
