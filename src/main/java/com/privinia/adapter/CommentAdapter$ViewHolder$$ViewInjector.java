/*
 * Fills the four views of a comment-row holder. inject looks up each id with findRequiredView,
 * which fails when a view is missing, and casts it into the picture, name, time and content
 * fields. reset clears all four.
 */
package com.privinia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

// Generated code from Butter Knife. Do not modify!
public class CommentAdapter$ViewHolder$$ViewInjector {
  /**
   * Reached through BaseViewHolder's ButterKnife.inject call, with the row view as source.
   */
  public static void inject(ButterKnife.Finder finder, final CommentAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_pic, "field 'picIv'");
    target.picImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.text_name, "field 'nameText'");
    target.nameText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_time, "field 'timeText'");
    target.timeText = (TextView) view;
    view = finder.findRequiredView(source, R.id.text_content, "field 'contentText'");
    target.contentText = (TextView) view;
  }

  public static void reset(CommentAdapter.ViewHolder target) {
    target.picImage = null;
    target.nameText = null;
    target.timeText = null;
    target.contentText = null;
  }
}
