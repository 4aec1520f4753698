/*
 * Binds each view field of NoticeActivity to the view with the matching resource id through the
 * given finder, and clears the same fields again. inject must run after the layout is set and
 * before the activity touches any of these fields. reset is its counterpart, leaving every field
 * null.
 */
package com.privinia.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.view.ContainerLayout;
import com.gznsnews.privinia.R;

// Generated code from Butter Knife. Do not modify!
public class NoticeActivity$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field. The quoted text is only the description used in that failure
   * message.
   */
  public static void inject(ButterKnife.Finder finder, final NoticeActivity target, Object source) {
    target.container = (ContainerLayout) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.yearText = (TextView) finder.findRequiredView(source, R.id.today_year, "field 'todayYear'");
    target.monthText = (TextView) finder.findRequiredView(source, R.id.today_month, "field 'todayMonth'");
    target.calendarPager = (ViewPager) finder.findRequiredView(source, R.id.vp_calender, "field 'vpCalender'");
    target.contentListView = (ListView) finder.findRequiredView(source, R.id.view_content, "field 'viewContent'");
    target.backButton = (ImageButton) finder.findRequiredView(source, R.id.ib_back, "field 'backImgBtn'");
    target.calendarLayout = (LinearLayout) finder.findRequiredView(source, R.id.layout_calendar, "field 'mCalendarLayout'");
  }

  /**
   * Nulls exactly the seven fields inject assigned, so views are not held after unbinding.
   */
  public static void reset(NoticeActivity target) {
    target.container = null;
    target.yearText = null;
    target.monthText = null;
    target.calendarPager = null;
    target.contentListView = null;
    target.backButton = null;
    target.calendarLayout = null;
  }
}
