/*
 * Copies the four views FavoritesActivity needs from its layout into that activity's
 * package-visible fields, and nulls them again on reset. Injection must run before the activity
 * binds listeners or sets the list adapter, since those calls use these fields.
 */
package com.privinia.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

/**
 * Generated class from Butter Knife.  Do not modify!
 */
public class FavoritesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.activity.FavoritesActivity target, Object source) {
    View view;
    // Each findRequiredView call fails with an error naming the quoted field when the id is
    // missing, instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.list_favorite, "field 'favoriteList'");
    target.favoriteList = (ListView) view;
    view = finder.findRequiredView(source, R.id.text_edit, "field 'editText'");
    target.editText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_delete, "field 'deleteText'");
    target.deleteText = (TextView) view;
    // The view with id ib_back must be an ImageButton, or the cast throws ClassCastException.
    view = finder.findRequiredView(source, R.id.ib_back, "field 'backImgBtn'");
    target.backImgBtn = (ImageButton) view;
  }

  /**
   * Nulls all four fields so the activity keeps no view references after reset.
   */
  public static void reset(com.privinia.activity.FavoritesActivity target) {
    target.favoriteList = null;
    target.editText = null;
    target.deleteText = null;
    target.backImgBtn = null;
  }
}
