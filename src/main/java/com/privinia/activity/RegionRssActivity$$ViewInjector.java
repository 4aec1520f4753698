/*
 * Binds the region subscription screen's views onto the activity's fields. inject looks up each
 * view by its id in the source and casts it to the field's type. It then builds areaCheckBoxes
 * from the same nine ids, so the list holds the same CheckBox objects as the nine single fields.
 * reset sets every field that inject filled back to null.
 */
package com.privinia.activity;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class RegionRssActivity$$ViewInjector {
  /**
   * The quoted text names the target field and is passed to the ButterKnife Finder along with the
   * id, so a lookup that cannot find the id can report which field it was filling.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.RegionRssActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_longxue, "field 'lxCheckBox'");
    target.lxCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_zhujiang, "field 'zjCheckBox'");
    target.zjCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_nansha, "field 'nsCheckBox'");
    target.nsCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_lanhe, "field 'lhCheckBox'");
    target.lhCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_dagang, "field 'dgCheckBox'");
    target.dgCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_dongchong, "field 'dcCheckBox'");
    target.dcCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_hengli, "field 'hlCheckBox'");
    target.hlCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_huangge, "field 'hgCheckBox'");
    target.hgCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_wanqinsha, "field 'wqsCheckBox'");
    target.wqsCheckBox = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.ib_back, "field 'backButton'");
    target.backButton = (android.widget.ImageButton) view;
    // The list follows the fixed order lx, zj, ns, lh, dg, dc, hl, hg, wqs. The activity walks
    // this list to restore checked state by label and to style each box, so a region added here
    // also needs its own single field above.
    target.areaCheckBoxes = ButterKnife.Finder.listOf((CheckBox) finder.findRequiredView(source, R.id.cb_longxue, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_zhujiang, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_nansha, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_lanhe, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_dagang, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_dongchong, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_hengli, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_huangge, "areaList"), (CheckBox) finder.findRequiredView(source, R.id.cb_wanqinsha, "areaList"));
  }

  /**
   * Drops the view references only. The activity's own state, such as its selected channels, is
   * left untouched.
   */
  public static void reset(com.privinia.activity.RegionRssActivity target) {
    target.lxCheckBox = null;
    target.zjCheckBox = null;
    target.nsCheckBox = null;
    target.lhCheckBox = null;
    target.dgCheckBox = null;
    target.dcCheckBox = null;
    target.hlCheckBox = null;
    target.hgCheckBox = null;
    target.wqsCheckBox = null;
    target.backButton = null;
    target.areaCheckBoxes = null;
  }
}
