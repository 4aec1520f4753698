/*
 * Copies the scroll root and the two grid views of GovernmentMesCountFragment out of the inflated
 * layout, by id, into its package-private fields, each looked up as a required view. reset nulls
 * the same three fields so the fragment stops referencing them.
 */
package com.privinia.fragment;

import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.privinia.view.MyGridView;
import com.gznsnews.privinia.R;

public class GovernmentMesCountFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GovernmentMesCountFragment target, Object source) {
    target.mRootView = (ScrollView) finder.findRequiredView(source, R.id.layout_root, "field 'mRootView'");
    target.gerenGridView = (MyGridView) finder.findRequiredView(source, R.id.gv_zyjg, "field 'gerenGridView'");
    target.qiyeGridView = (MyGridView) finder.findRequiredView(source, R.id.gv_gzqs, "field 'qiyeGridView'");
  }

  public static void reset(GovernmentMesCountFragment target) {
    target.mRootView = null;
    target.gerenGridView = null;
    target.qiyeGridView = null;
  }
}
