/*
 * Binds the name text, picture and status text of a GovernmentMesZhiboAdapter row into its
 * ViewHolder; inject looks each one up by id in the source, failing on a missing one, and reset
 * sets all three back to null.
 */
package com.privinia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class GovernmentMesZhiboAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GovernmentMesZhiboAdapter.ViewHolder target, Object source) {
    target.nameText = (TextView) finder.findRequiredView(source, R.id.text_name, "field 'nameText'");
    target.picImg = (ImageView) finder.findRequiredView(source, R.id.img_pic, "field 'picImg'");
    target.statusText = (TextView) finder.findRequiredView(source, R.id.text_status, "field 'statusText'");
  }

  public static void reset(GovernmentMesZhiboAdapter.ViewHolder target) {
    target.nameText = null;
    target.picImg = null;
    target.statusText = null;
  }
}
