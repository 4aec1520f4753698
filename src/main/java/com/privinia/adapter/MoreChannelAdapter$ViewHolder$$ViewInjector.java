/*
 * Binds the twelve view fields of MoreChannelAdapter.ViewHolder to their views by id and clears
 * them again. inject looks up each id through ButterKnife's Finder in the given source and casts
 * the view to the field's type; reset sets every field back to null so the holder no longer refers
 * to those views.
 */
package com.privinia.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class MoreChannelAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MoreChannelAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, naming the quoted field in its
    // error; each cast must match the view class in the layout or it throws ClassCastException.
    view = finder.findRequiredView(source, R.id.layout_first, "field 'firstLayout'");
    target.firstLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_second, "field 'secondLayout'");
    target.secondLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_third, "field 'thirdLayout'");
    target.thirdLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_fourth, "field 'fourthLayout'");
    target.fourthLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_first, "field 'firstBtn'");
    target.firstBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_second, "field 'secondBtn'");
    target.secondBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_third, "field 'thirdBtn'");
    target.thirdBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_fourth, "field 'fourthBtn'");
    target.fourthBtn = (Button) view;
    view = finder.findRequiredView(source, R.id.text_id_first, "field 'idFirstText'");
    target.idFirstText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_id_second, "field 'idSecondText'");
    target.idSecondText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_id_third, "field 'idThirdText'");
    target.idThirdText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_id_fourth, "field 'idFourthText'");
    target.idFourthText = (TextView) view;
  }

  /**
   * Sets the same twelve fields that inject assigns back to null.
   */
  public static void reset(MoreChannelAdapter.ViewHolder target) {
    target.firstLayout = null;
    target.secondLayout = null;
    target.thirdLayout = null;
    target.fourthLayout = null;
    target.firstBtn = null;
    target.secondBtn = null;
    target.thirdBtn = null;
    target.fourthBtn = null;
    target.idFirstText = null;
    target.idSecondText = null;
    target.idThirdText = null;
    target.idFourthText = null;
  }
}
