/*
 * Binds the twelve views of GovernmentZhiboCommentFragment: the list, status panels, refresh
 * layout, and the comment bar with its prompt, input field and buttons. inject finds each view in
 * source by id and assigns it to the field of the same role. reset nulls every one of those
 * fields.
 */
package com.privinia.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class GovernmentZhiboCommentFragment$$ViewInjector {
  /**
   * Every lookup is required, so the layout behind source must contain all twelve ids. The casts
   * also require each view to have the declared type, such as a ScrollView for scrollView_comment
   * and an EditText for edt_comment.
   */
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.GovernmentZhiboCommentFragment target, Object source) {
    target.dataList = (ListView) finder.findRequiredView(source, R.id.list_data, "field 'dataList'");
    target.loadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_loading, "field 'loadingLayout'");
    target.reloadingLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_reloading, "field 'reloadingLayout'");
    target.commentScrollView = (ScrollView) finder.findRequiredView(source, R.id.scrollView_comment, "field 'commentScrollView'");
    target.commentShowLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_commet_show, "field 'commentShowLayout'");
    target.commentHiddenLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_commet_hidden, "field 'commentHiddenLayout'");
    target.commentText = (TextView) finder.findRequiredView(source, R.id.text_comment, "field 'commentText'");
    target.commentEdt = (EditText) finder.findRequiredView(source, R.id.edt_comment, "field 'commentEdt'");
    target.sendText = (TextView) finder.findRequiredView(source, R.id.text_send, "field 'sendText'");
    target.cancleText = (TextView) finder.findRequiredView(source, R.id.text_cancle, "field 'cancleText'");
    target.freshSwipe = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipe_fresh, "field 'freshSwipe'");
    target.reloadingText = (TextView) finder.findRequiredView(source, R.id.text_reloading, "field 'reloadingText'");
  }

  /**
   * reset clears exactly the fields inject fills, so inject must run again before the fragment's
   * handlers touch these views.
   */
  public static void reset(com.privinia.fragment.GovernmentZhiboCommentFragment target) {
    target.dataList = null;
    target.loadingLayout = null;
    target.reloadingLayout = null;
    target.commentScrollView = null;
    target.commentShowLayout = null;
    target.commentHiddenLayout = null;
    target.commentText = null;
    target.commentEdt = null;
    target.sendText = null;
    target.cancleText = null;
    target.freshSwipe = null;
    target.reloadingText = null;
  }
}
