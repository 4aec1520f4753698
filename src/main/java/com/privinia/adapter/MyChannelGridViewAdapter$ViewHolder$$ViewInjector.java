/*
 * Binds and unbinds the three views of a channel grid cell holder: inject looks up each view by
 * resource id in the source and casts it onto its field, and reset sets the same fields back to
 * null.
 */
package com.privinia.adapter;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class MyChannelGridViewAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a missing id fails with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, MyChannelGridViewAdapter.ViewHolder target, Object source) {
    target.itemButton = (Button) finder.findRequiredView(source, R.id.btn_item, "field 'itemButton'");
    target.itemLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_item, "field 'itemLayout'");
    target.itemTextView = (TextView) finder.findRequiredView(source, R.id.text_item, "field 'itemTextView'");
  }

  public static void reset(MyChannelGridViewAdapter.ViewHolder target) {
    target.itemButton = null;
    target.itemLayout = null;
    target.itemTextView = null;
  }
}
