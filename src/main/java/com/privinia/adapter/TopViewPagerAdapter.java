/*
 * Pages a small set of calendar views, with the page at centerPosition as the last one. Views are
 * cycled by position modulo their count. Every page after the very first one instantiated is
 * redrawn through showMonth with its offset from centerPosition before it is attached.
 */
package com.privinia.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.privinia.view.CalendarView;

import java.util.Calendar;
import java.util.List;

public class TopViewPagerAdapter extends PagerAdapter{

    private List<View> views;
    private Context context;
    private int year;
    private int month;
    private int day;
    private int viewCount = 3;
    private int centerPosition;

    public TopViewPagerAdapter(Context context, List<View> views, int centerPosition, Calendar calendar){
        this.context = context;
        this.views = views;
        viewCount = views.size();
        this.centerPosition = centerPosition;
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    public int getCount() {
        // Pages run from 0 to centerPosition, so the center page is last and only leftward swipes
        // are possible.
        return centerPosition + 1;//增加向左滑的次数
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    // Pages are reused, so nothing is removed here
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    boolean firstPass = true;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position % viewCount);
        CalendarView calendarView = (CalendarView) view;
        if (calendarView != null){
            // The first page instantiated keeps its current content; every later one is redrawn.
            if (firstPass) {
                firstPass = !firstPass;
            } else {
                // With centerPosition 10, page 7 passes an offset of -3.
                calendarView.showMonth(context,position - centerPosition, year, month);
                views.remove(view);
                views.add(position % viewCount,calendarView);
                // The view may still be attached because destroyItem keeps it, and a view can only
                // have one parent.
                container.removeView(view);
            }
            container.addView(calendarView);
        }

        return calendarView;
    }

    public CalendarView getCalendarView(int position){
        // The index goes straight into the list, without the modulo that instantiateItem applies.
        if (views != null && views.size() > 0){
            return (CalendarView) views.get(position);
        }
        return null;
    }
}
