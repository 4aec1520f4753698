/*
 * Copies the title and time TextViews of a search result row into its ViewHolder, and reset clears
 * both fields again, so the holder is filled right after the row layout is inflated.
 */
package com.privinia.adapter;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class SearchListAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.adapter.SearchListAdapter.ViewHolder target, Object source) {
    target.titleView = (TextView) finder.findRequiredView(source, R.id.text_title, "field 'textTitle'");
    target.timeView = (TextView) finder.findRequiredView(source, R.id.text_time, "field 'textTime'");
  }

  public static void reset(com.privinia.adapter.SearchListAdapter.ViewHolder target) {
    target.titleView = null;
    target.timeView = null;
  }
}
