/*
 * Binds the ad image, the title text and the full-area frame from the ad layout into an
 * AdFragment, and reset sets all three fields back to null.
 */
package com.privinia.fragment;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class AdFragment$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field label if any of these ids is missing from the
   * layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.AdFragment target, Object source) {
    target.adImage = (ImageView) finder.findRequiredView(source, R.id.iv_ad, "field 'adImage'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    target.allLayout = (FrameLayout) finder.findRequiredView(source, R.id.layout_all, "field 'allLayout'");
  }

  public static void reset(com.privinia.fragment.AdFragment target) {
    target.adImage = null;
    target.titleText = null;
    target.allLayout = null;
  }
}
