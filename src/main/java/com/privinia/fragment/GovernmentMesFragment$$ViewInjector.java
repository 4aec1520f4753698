/*
 * Copies the news list and the reloading and loading layouts of GovernmentMesFragment out of the
 * inflated layout, by id, into its package-private fields, each as a required view. reset nulls
 * the same three fields so the fragment stops referencing them.
 */
package com.privinia.fragment;

import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.privinia.view.XListView;
import com.gznsnews.privinia.R;

public class GovernmentMesFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GovernmentMesFragment target, Object source) {
    target.dataList = (XListView) finder.findRequiredView(source, R.id.list_data, "field 'dataList'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
  }

  public static void reset(GovernmentMesFragment target) {
    target.dataList = null;
    target.reloadingLayout = null;
    target.loadingLayout = null;
  }
}
