/*
 * Binds LiveListFragment's loading panel, reloading panel and list from an inflated source by
 * resource id, and reset clears them again. findRequiredView fails when an id is missing, so the
 * layout must contain all three ids.
 */
package com.privinia.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privinia.view.XListView;
import com.gznsnews.privinia.R;

public class LiveListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.LiveListFragment target, Object source) {
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
    target.liveList = (XListView) finder.findRequiredView(source, R.id.list_live, "field 'mLiveList'");
  }

  /**
   * Sets every field bound by inject back to null.
   */
  public static void reset(com.privinia.fragment.LiveListFragment target) {
    target.loadingLayout = null;
    target.reloadingLayout = null;
    target.liveList = null;
  }
}
