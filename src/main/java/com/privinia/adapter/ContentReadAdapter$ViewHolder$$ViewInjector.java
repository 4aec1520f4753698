/*
 * Fills the time and title text fields of a read-content row holder from the row view, failing
 * through findRequiredView if either id is missing. reset nulls both fields.
 */
package com.privinia.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

// Generated code from Butter Knife. Do not modify!
public class ContentReadAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ContentReadAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'timeText'");
    target.timeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    target.titleText = (TextView) view;
  }

  public static void reset(ContentReadAdapter.ViewHolder target) {
    target.timeText = null;
    target.titleText = null;
  }
}
