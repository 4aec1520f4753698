/*
 * Binds PicsContentActivity's nine view fields to their layout ids through the finder, and reset
 * nulls them all again. inject must run after the layout exists and before the activity reads
 * these fields.
 */
package com.privinia.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

// Generated code from Butter Knife. Do not modify!
public class PicsContentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PicsContentActivity target, Object source) {
    // Each findRequiredView call fails when its id is missing from the layout, instead of leaving
    // the field null.
    target.pagerView = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'pagerView'");
    target.backButton = (ImageButton) finder.findRequiredView(source, R.id.ibtn_back, "field 'backIbtn'");
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    target.memoText = (TextView) finder.findRequiredView(source, R.id.text_memo, "field 'memoText'");
    target.countText = (TextView) finder.findRequiredView(source, R.id.text_count, "field 'countText'");
    // The share control is cast to ImageView, matching the field type declared on the activity.
    target.shareButton = (ImageView) finder.findRequiredView(source, R.id.ibtn_share, "field 'shareIbtn'");
    target.picContextLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_picContext, "field 'picContextLayout'");
  }

  /**
   * Clears exactly the nine fields inject assigned.
   */
  public static void reset(PicsContentActivity target) {
    target.pagerView = null;
    target.backButton = null;
    target.loadingLayout = null;
    target.reloadingLayout = null;
    target.titleText = null;
    target.memoText = null;
    target.countText = null;
    target.shareButton = null;
    target.picContextLayout = null;
  }
}
