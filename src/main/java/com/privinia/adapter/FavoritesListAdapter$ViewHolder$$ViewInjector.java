/*
 * Binds the three views of a favorites row into a FavoritesListAdapter.ViewHolder: inject looks
 * each one up by id in the source and stores it, failing if a view is absent, and reset clears the
 * same fields back to null.
 */
package com.privinia.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class FavoritesListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FavoritesListAdapter.ViewHolder target, Object source) {
    target.titleText = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    target.timeText = (TextView) finder.findRequiredView(source, R.id.text_time, "field 'timeText'");
    target.favoriteCheckBox = (CheckBox) finder.findRequiredView(source, R.id.cb_favorite, "field 'favoriteCheckBox'");
  }

  public static void reset(FavoritesListAdapter.ViewHolder target) {
    target.titleText = null;
    target.timeText = null;
    target.favoriteCheckBox = null;
  }
}
