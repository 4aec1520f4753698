/*
 * Binds GovernmentMesZhiboFragment's list, refresh layout and two status panels. inject looks up
 * each view by id in source and stores it in the matching field. reset sets the same four fields
 * back to null. findRequiredView fails with the quoted field name when a view is missing from the
 * layout.
 */
package com.privinia.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class GovernmentMesZhiboFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.GovernmentMesZhiboFragment target, Object source) {
    target.dataList = (ListView) finder.findRequiredView(source, R.id.list_data, "field 'dataList'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.freshSwipe = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_fresh, "field 'freshSwipe'");
  }

  public static void reset(com.privinia.fragment.GovernmentMesZhiboFragment target) {
    target.dataList = null;
    target.reloadingLayout = null;
    target.loadingLayout = null;
    target.freshSwipe = null;
  }
}
