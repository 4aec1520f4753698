/*
 * Copies the three views ConstantListActivity needs from its layout into that activity's
 * package-visible fields, and nulls them again on reset.
 */
package com.privinia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

/**
 * Generated class from Butter Knife.  Do not modify!
 */
public class ConstantListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.ConstantListActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from
    // source, so each field is either set to a view or injection stops.
    view = finder.findRequiredView(source, R.id.constantlist, "field 'constantList'");
    target.constantList = (ListView) view;
    view = finder.findRequiredView(source, R.id.img_back, "field 'backImgBtn'");
    target.backImgBtn = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_other, "field 'otherText'");
    target.otherText = (TextView) view;
  }

  /**
   * Nulls the same three fields, so the activity holds no view references after reset.
   */
  public static void reset(com.privinia.activity.ConstantListActivity target) {
    target.constantList = null;
    target.backImgBtn = null;
    target.otherText = null;
  }
}
