/*
 * Binds GovernmentZhiboFragment's list, refresh layout and two status panels. inject looks up each
 * required view in source by id and assigns its field, failing with the quoted name when one is
 * missing. reset nulls the same four fields.
 */
package com.privinia.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class GovernmentZhiboFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.GovernmentZhiboFragment target, Object source) {
    target.dataList = (ListView) finder.findRequiredView(source, R.id.list_data, "field 'dataList'");
    target.freshSwipe = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_fresh, "field 'freshSwipe'");
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
  }

  public static void reset(com.privinia.fragment.GovernmentZhiboFragment target) {
    target.dataList = null;
    target.freshSwipe = null;
    target.loadingLayout = null;
    target.reloadingLayout = null;
  }
}
