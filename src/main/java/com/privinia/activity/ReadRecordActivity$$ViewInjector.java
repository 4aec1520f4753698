/*
 * Binds each of ReadRecordActivity's six view fields to the view with the matching id and clears
 * them again. inject looks up each id through the ButterKnife finder against the given source and
 * fails when a required view is missing; reset sets the same fields back to null.
 */
package com.privinia.activity;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.privinia.view.ContainerLayout;
import com.gznsnews.privinia.R;

public class ReadRecordActivity$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final ReadRecordActivity target, Object source)
    {
        // The string describes the field and is used in the finder's error when the id is missing.
        target.container = ((ContainerLayout)finder.findRequiredView(source, R.id.container, "field 'container'"));
        target.todayYear = ((TextView)finder.findRequiredView(source, R.id.today_year, "field 'todayYear'"));
        target.todayMonth = ((TextView)finder.findRequiredView(source, R.id.today_month, "field 'todayMonth'"));
        target.vpCalender = ((ViewPager)finder.findRequiredView(source, R.id.vp_calender, "field 'vpCalender'"));
        target.viewContent = ((ListView)finder.findRequiredView(source, R.id.view_content, "field 'viewContent'"));
        target.backImgBtn = ((ImageButton)finder.findRequiredView(source, R.id.ib_back, "field 'backImgBtn'"));
    }

    public static void reset(ReadRecordActivity target)
    {
        target.container = null;
        target.todayYear = null;
        target.todayMonth = null;
        target.vpCalender = null;
        target.viewContent = null;
        target.backImgBtn = null;
    }
}
