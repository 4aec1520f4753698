/*
 * Binds the fifteen views of a grouped news row into a GovernmentMesAdapter.ViewHolder: four title
 * and type label pairs for the list rows, the top picture and its title, and the layouts that take
 * taps for each row and for the picture item. inject looks each view up by id in the source and
 * stores it, and reset nulls the same fields.
 */
package com.privinia.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class GovernmentMesAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout lacking any of these ids fails here,
   * with the field name in the message, rather than leaving a null field to fail later at bind
   * time.
   */
  public static void inject(ButterKnife.Finder finder, final GovernmentMesAdapter.ViewHolder target, Object source) {
    target.firstTitleText = (TextView) finder.findRequiredView(source, R.id.text_title_first, "field 'firstTitleText'");
    target.firstTypeText = (TextView) finder.findRequiredView(source, R.id.text_type_first, "field 'firstTypeText'");
    target.secondTitleText = (TextView) finder.findRequiredView(source, R.id.text_title_second, "field 'secondTitleText'");
    target.secondTypeText = (TextView) finder.findRequiredView(source, R.id.text_type_second, "field 'secondTypeText'");
    target.thirdTitleText = (TextView) finder.findRequiredView(source, R.id.text_title_third, "field 'thirdTitleText'");
    target.thirdTypeText = (TextView) finder.findRequiredView(source, R.id.text_type_third, "field 'thirdTypeText'");
    target.fourthTitleText = (TextView) finder.findRequiredView(source, R.id.text_title_fourth, "field 'fourthTitleText'");
    target.fourthTypeText = (TextView) finder.findRequiredView(source, R.id.text_type_fourth, "field 'fourthTypeText'");
    target.picImg = (ImageView) finder.findRequiredView(source, R.id.top_pic, "field 'picImg'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.top_title, "field 'titleText'");
    target.firstItemLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_item_first, "field 'firstItemLayout'");
    target.secondItemLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_item_second, "field 'secondItemLayout'");
    target.thirdItemLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_item_third, "field 'thirdItemLayout'");
    target.fourthItemLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_item_fourth, "field 'fourthItemLayout'");
    target.itemLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_item, "field 'itemLayout'");
  }

  /**
   * Clears exactly the fields that inject set, so the holder no longer refers to the row's views.
   */
  public static void reset(GovernmentMesAdapter.ViewHolder target) {
    target.firstTitleText = null;
    target.firstTypeText = null;
    target.secondTitleText = null;
    target.secondTypeText = null;
    target.thirdTitleText = null;
    target.thirdTypeText = null;
    target.fourthTitleText = null;
    target.fourthTypeText = null;
    target.picImg = null;
    target.titleText = null;
    target.firstItemLayout = null;
    target.secondItemLayout = null;
    target.thirdItemLayout = null;
    target.fourthItemLayout = null;
    target.itemLayout = null;
  }
}
