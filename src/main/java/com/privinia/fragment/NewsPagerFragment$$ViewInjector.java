/*
 * Binds NewsPagerFragment's channel image, search and user buttons, tab strip, top bar, loading
 * and reloading panels and ViewPager from an inflated source by resource id, and reset clears them
 * again. findRequiredView fails when an id is missing, so the layout must contain all eight ids.
 */
package com.privinia.fragment;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.privinia.view.PagerSlidingTabStrip;
import com.gznsnews.privinia.R;

public class NewsPagerFragment$$ViewInjector {
  /**
   * Each lookup is cast to its field's type, so a view of another class under that id fails with a
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.NewsPagerFragment target, Object source) {
    target.channelImg = (ImageView) finder.findRequiredView(source, R.id.img_channel, "field 'channelImg'");
    target.searchButton = (ImageButton) finder.findRequiredView(source, R.id.ibtn_search, "field 'searchIbtn'");
    target.userButton = (ImageButton) finder.findRequiredView(source, R.id.ibtn_user, "field 'userIbtn'");
    target.tabStrip = (PagerSlidingTabStrip) finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.topBarLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_top_bar, "field 'topBarLayout'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.viewPager_newsList, "field 'mViewPager_Channel'");
  }

  /**
   * Sets all eight bound fields back to null.
   */
  public static void reset(com.privinia.fragment.NewsPagerFragment target) {
    target.channelImg = null;
    target.searchButton = null;
    target.userButton = null;
    target.tabStrip = null;
    target.topBarLayout = null;
    target.reloadingLayout = null;
    target.loadingLayout = null;
    target.viewPager = null;
  }
}
