/*
 * Wires NewsListFragment's list, reloading layout, loading layout and top tip to views of its
 * layout through ButterKnife's Finder. reset undoes inject by clearing the same four fields, so
 * inject can only succeed once those views exist in source.
 */
package com.privinia.fragment;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.view.XListView;
import com.gznsnews.privinia.R;

/**
 * Binds the fragment's four view fields by id.
 */
public class NewsListFragment$$ViewInjector {
  /**
   * findRequiredView fails if any of these ids is missing from the inflated layout.
   */
  public static void inject(ButterKnife.Finder finder, final NewsListFragment target, Object source) {
    // The last argument names the field in the error that findRequiredView raises when the id is
    // absent.
    target.dataList = (XListView) finder.findRequiredView(source, R.id.list_data, "field 'dataList'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.mTopTip = (TextView) finder.findRequiredView(source, R.id.text_tip, "field 'mTopTip'");
  }

  /**
   * Nulls the fields so the fragment no longer holds the views.
   */
  public static void reset(NewsListFragment target) {
    target.dataList = null;
    target.reloadingLayout = null;
    target.loadingLayout = null;
    target.mTopTip = null;
  }
}
