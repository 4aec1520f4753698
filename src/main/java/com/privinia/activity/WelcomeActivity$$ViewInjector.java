/*
 * Binds the three splash-screen views of WelcomeActivity. inject looks up each one by resource id
 * through the Butter Knife finder and casts it into the matching target field, and reset nulls the
 * same three fields.
 */
package com.privinia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

import pl.droidsonroids.gif.GifImageView;

// Generated code from Butter Knife. Do not modify!
public class WelcomeActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a layout lacking any of these ids makes injection fail
   * with the quoted description instead of leaving a field null.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.WelcomeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_adv, "field 'mAdvImage'");
    target.advImage = (GifImageView) view;
    view = finder.findRequiredView(source, R.id.layout_jump, "field 'mJumpLayout'");
    target.jumpLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'mTimeText'");
    target.timeText = (TextView) view;
  }

  public static void reset(com.privinia.activity.WelcomeActivity target) {
    target.advImage = null;
    target.jumpLayout = null;
    target.timeText = null;
  }
}
