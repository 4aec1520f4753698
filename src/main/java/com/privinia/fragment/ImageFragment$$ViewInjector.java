/*
 * Binds ImageFragment's imageView to the required iv_icon view found in the source view, and reset
 * clears that field once the view is gone.
 */
package com.privinia.fragment;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class ImageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.ImageFragment target, Object source) {
    target.imageView = (android.widget.ImageView) finder.findRequiredView(source, R.id.iv_icon, "field 'mImageView'");
  }

  public static void reset(com.privinia.fragment.ImageFragment target) {
    target.imageView = null;
  }
}
