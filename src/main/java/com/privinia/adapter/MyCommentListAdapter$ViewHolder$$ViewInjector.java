/*
 * Fills the four views of a comment list row holder from the source by resource id, and reset
 * nulls them again; first_line is kept as a plain View because the adapter only changes its
 * visibility.
 */
package com.privinia.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class MyCommentListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyCommentListAdapter.ViewHolder target, Object source) {
    target.firstLine = finder.findRequiredView(source, R.id.first_line, "field 'firstLine'");
    target.timeText = (TextView) finder.findRequiredView(source, R.id.text_time, "field 'timeText'");
    target.titleText = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'titleText'");
    target.commentText = (TextView) finder.findRequiredView(source, R.id.text_comment, "field 'commentText'");
  }

  public static void reset(MyCommentListAdapter.ViewHolder target) {
    target.firstLine = null;
    target.timeText = null;
    target.titleText = null;
    target.commentText = null;
  }
}
