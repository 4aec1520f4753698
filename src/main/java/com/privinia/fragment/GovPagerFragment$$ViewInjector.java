/*
 * Binds GovPagerFragment's widgets from its layout: the view pager, the top bar and, for each of
 * the three tabs, a clickable layout, a label and an underline view. reset nulls every one of
 * these fields.
 */
package com.privinia.fragment;

import android.support.v4.view.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class GovPagerFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.GovPagerFragment target, Object source) {
    // The quoted labels are used only in the error that findRequiredView raises when an id is
    // missing from the layout, so a failure names the label and not the field.
    target.pager = (ViewPager) finder.findRequiredView(source, R.id.view_pager, "field 'pagerView'");
    target.messageLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_government_message, "field 'governmentMessageLayout'");
    target.countLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_government_message_count, "field 'governmentMesCountLayout'");
    target.zhiboLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_government_message_zhibo, "field 'governmentMesZhiboLayout'");
    target.messageText = (TextView) finder.findRequiredView(source, R.id.text_government_message, "field 'governmentMessageText'");
    target.countText = (TextView) finder.findRequiredView(source, R.id.text_government_message_count, "field 'governmentMesCountText'");
    target.zhiboText = (TextView) finder.findRequiredView(source, R.id.text_government_message_zhibo, "field 'governmentMesZhiboText'");
    target.messageLine = (TextView) finder.findRequiredView(source, R.id.text_government_message_line, "field 'linegovernmentMessageText'");
    target.countLine = (TextView) finder.findRequiredView(source, R.id.text_government_message_count_line, "field 'linegovernmentMesCountText'");
    target.zhiboLine = (TextView) finder.findRequiredView(source, R.id.text_government_message_zhibo_line, "field 'linegovernmentMesZhiboText'");
    target.topBarLayout = (RelativeLayout) finder.findRequiredView(source, R.id.layout_top_bar, "field 'topBarLayou'");
  }

  public static void reset(com.privinia.fragment.GovPagerFragment target) {
    // Field order matches inject, so a new binding needs a line in both methods.
    target.pager = null;
    target.messageLayout = null;
    target.countLayout = null;
    target.zhiboLayout = null;
    target.messageText = null;
    target.countText = null;
    target.zhiboText = null;
    target.messageLine = null;
    target.countLine = null;
    target.zhiboLine = null;
    target.topBarLayout = null;
  }
}
