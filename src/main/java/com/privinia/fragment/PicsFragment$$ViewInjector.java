/*
 * Binds the one view PicsFragment uses: inject finds R.id.img_pic in the source through
 * ButterKnife's finder and stores it in picImg, and reset clears that reference.
 */
package com.privinia.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class PicsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PicsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pic, "field 'picImg'");
    target.picImg = (ImageView) view;
  }

  public static void reset(PicsFragment target) {
    target.picImg = null;
  }
}
