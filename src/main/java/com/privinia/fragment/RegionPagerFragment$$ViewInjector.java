/*
 * Binds and unbinds the views of RegionPagerFragment. inject looks up six required views by id in
 * the given source through the ButterKnife finder and casts each one into the fragment's matching
 * field; reset sets the same six fields back to null.
 */
package com.privinia.fragment;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;
import com.viewpagerindicator.TabPageIndicator;

public class RegionPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.RegionPagerFragment target, Object source) {
    // findRequiredView fails when the id is missing from the source, and the text argument names
    // the field in that failure message.
    target.viewPager = (android.support.v4.view.ViewPager) finder.findRequiredView(source, R.id.vp_region, "field 'mViewPager'");
    target.indicator = (TabPageIndicator) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
    target.rssAreaButton = (ImageView) finder.findRequiredView(source, R.id.img_channel, "field 'rssAreaBtn'");
    target.userButton = (ImageButton) finder.findRequiredView(source, R.id.ibtn_user, "field 'userBtn'");
    target.searchButton = (ImageButton) finder.findRequiredView(source, R.id.ibtn_search, "field 'searchBtn'");
    target.topBarLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_top_bar, "field 'topBarLayout'");
  }

  /**
   * Must stay in step with inject, field for field, or a view would outlive reset.
   */
  public static void reset(com.privinia.fragment.RegionPagerFragment target) {
    target.viewPager = null;
    target.indicator = null;
    target.rssAreaButton = null;
    target.userButton = null;
    target.searchButton = null;
    target.topBarLayout = null;
  }
}
