/*
 * Binds the twelve views of PicsRecommendFragment: for each of the four recommendation slots, from
 * first to fourth, one RelativeLayout, one ImageView and one TextView. inject looks up each id in
 * the source through ButterKnife's finder and casts the view to the field's type. The finder
 * throws, naming the quoted field, if an id is absent. reset sets all twelve fields to null, so
 * the fragment holds no view references until inject runs again.
 */
package com.privinia.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class PicsRecommendFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PicsRecommendFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_first, "field 'firstLayout'");
    target.firstLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_second, "field 'secondLayout'");
    target.secondLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_third, "field 'thirdLayout'");
    target.thirdLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_fourth, "field 'fourthLayout'");
    target.fourthLayout = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.img_first, "field 'firstImage'");
    target.firstImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_second, "field 'secondImage'");
    target.secondImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_third, "field 'thirdImage'");
    target.thirdImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_fourth, "field 'fourthImage'");
    target.fourthImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_first, "field 'firstText'");
    target.firstText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_second, "field 'secondText'");
    target.secondText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_third, "field 'thirdText'");
    target.thirdText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_fourth, "field 'fourthText'");
    target.fourthText = (TextView) view;
  }

  /**
   * After this runs, any use of these fields before the next inject meets null.
   */
  public static void reset(PicsRecommendFragment target) {
    target.firstLayout = null;
    target.secondLayout = null;
    target.thirdLayout = null;
    target.fourthLayout = null;
    target.firstImage = null;
    target.secondImage = null;
    target.thirdImage = null;
    target.fourthImage = null;
    target.firstText = null;
    target.secondText = null;
    target.thirdText = null;
    target.fourthText = null;
  }
}
