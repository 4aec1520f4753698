/*
 * A GridView that shows one month through a CalendarAdapter and passes clicks on the month's own
 * days to an optional listener. The constructor sets up the grid and then calls showMonth, which
 * replaces the adapter. The highlight, event and month methods all act on whichever adapter is
 * current, so they apply to the month shown at the time of the call.
 */
package com.privinia.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.privinia.adapter.CalendarAdapter;
import com.privinia.utils.OtherUtils;

import java.util.List;

import model.DateBean;

/**
 * One month as a grid of 7 columns, filled by CalendarAdapter (days from SpecialCalendar). The
 * month shown is the given month moved by the given offset (0 = the month itself). Tapping a day
 * of the month highlights it and reports it; the cells of the neighbouring months are not
 * reported.
 */
public class CalendarView extends GridView {
    /**
     * Replaced on every showMonth call, and set by the constructor, so it is never null
     * afterwards.
     */
    private CalendarAdapter adapter;
    private OnCalendarClickListener onCalendarClickListener;

    public interface OnCalendarClickListener {
        void onCalendarClick(int position, DateBean bean);
    }

    /**
     * @param index the month offset from year/month, as in showMonth
     * @param month zero-based, as Calendar.MONTH
     */
    public CalendarView(Context context, int index, int year, int month) {
        super(context);
        setNumColumns(7);
        // The adapter draws the selection itself.
        setSelector(new ColorDrawable(Color.TRANSPARENT));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter field is read at click time, so clicks always follow the adapter set
                // by the latest showMonth.
                DateBean bean = (DateBean) adapter.getItem(position);
                if (bean.getCount() != 0) {
                    return;
                }
                // The highlight moves before the listener runs, so the listener already sees the
                // new position through getColorDataPosition.
                adapter.setHighlightPosition(position);
                if (onCalendarClickListener != null) {
                    onCalendarClickListener.onCalendarClick(position, bean);
                }
            }
        });
        showMonth(context, index, year, month);
    }

    /**
     * Shows the month offset months after year/month (before it when negative).
     */
    public void showMonth(Context context, int offset, int year, int month) {
        // CalendarAdapter takes the month before the year, the reverse of this method's parameter
        // order.
        adapter = new CalendarAdapter(context, offset, month, year);
        setAdapter(adapter);
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        this.onCalendarClickListener = listener;
    }

    /**
     * The cell index of the highlighted day; divided by 7 it gives the day's row.
     */
    public int getColorDataPosition() {
        return adapter.getHighlightPosition();
    }

    /**
     * Marks the days given as "yyyy-MM-dd" with a dot.
     */
    public void setEventDays(List<String> days) {
        adapter.markEventDates(days);
    }

    public void setSelectedPosition(int position) {
        adapter.setHighlightPosition(position);
    }

    /**
     * Highlights the first cell of the row (row 0: the first day of the month).
     */
    public void setSelectedRow(int row) {
        // For example, row 2 highlights cell 14, the first cell of the third row.
        adapter.setHighlightPosition(row * 7);
    }

    /**
     * The shown month as "yyyy-MM", read from its first day in the grid.
     */
    public String getCurrentDay() {
        for (int i = 0; i < adapter.getCount(); i++) {
            DateBean bean = (DateBean) adapter.getItem(i);
            if (bean.getCount() == 0) {
                return OtherUtils.formatDateWithPattern(bean.getDate(), "yyyy-MM");
            }
        }
        // Reached only when no cell belongs to the shown month; the month of cell 0 is then
        // returned.
        return OtherUtils.formatDateWithPattern(((DateBean) adapter.getItem(0)).getDate(), "yyyy-MM");
    }
}
