/*
 * Binds IntroduceFragment's four TextView fields to the required ticket count, click count,
 * customer name and introduction views in the source; each lookup passes a field label for its
 * error message, and reset nulls all four fields after the view is gone.
 */
package com.privinia.fragment;

import butterknife.ButterKnife;

import com.gznsnews.privinia.R;

public class IntroduceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.privinia.fragment.IntroduceFragment target, Object source) {
    target.ticketCountTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_ticket_count, "field 'ticketCountTxt'");
    target.clickCountTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_click_count, "field 'clickCountTxt'");
    target.nameTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_customer_name, "field 'nameTxt'");
    target.introduceTxt = (android.widget.TextView) finder.findRequiredView(source, R.id.txt_introduce, "field 'introduceTxt'");
  }

  public static void reset(com.privinia.fragment.IntroduceFragment target) {
    target.ticketCountTxt = null;
    target.clickCountTxt = null;
    target.nameTxt = null;
    target.introduceTxt = null;
  }
}
