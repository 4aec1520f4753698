/*
 * getDates steps one Calendar forward a day at a time, starting from the Sunday on or before the
 * shown month's first day. It makes one DateBean per cell, marks whether the cell falls before,
 * inside or after the month, and records today's cell in selectedIndex. selectedIndex only has
 * meaning after getDates has run.
 */
package com.privinia.utils;

import java.util.Calendar;

import model.DateBean;

/**
 * Builds the day cells of one month as shown in a calendar grid: whole weeks from Sunday to
 * Saturday, so the month's days are preceded by the last days of the month before and followed by
 * the first days of the month after.
 */
public class SpecialCalendar {

	/**
	 * Cell of today after getDates when today is a day of the shown month, else 0.
	 */
	public int selectedIndex;

	/**
	 * month is zero-based as in Calendar.MONTH; monthOffset moves the shown month by that many
	 * months (for example month 0, year 2017, monthOffset -1 shows December 2016). A day of the
	 * shown month has count 0, a day of the month before -1 and of the month after 1; today is
	 * active.
	 */
	public DateBean[] getDates(int month, int year, int monthOffset) {
		Calendar day = Calendar.getInstance();
		// clear() drops the current time of day, so every cell's date falls at midnight. add()
		// rolls the year over, so offsets that cross December or January work.
		day.clear();
		day.set(year, month, 1);
		day.add(Calendar.MONTH, monthOffset);

		// 本月之前的空位：1号是星期几
		int leading = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int daysOfMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Rounds up to whole weeks. A 30-day month starting on a Wednesday has leading 3, so (3 +
		// 30 + 6) / 7 * 7 gives 35 cells, the last two from the next month. A 31-day month
		// starting on a Saturday needs (6 + 31 + 6) / 7 * 7 = 42 cells.
		int cellCount = (leading + daysOfMonth + 6) / 7 * 7;
		day.add(Calendar.DAY_OF_MONTH, -leading);

		Calendar today = Calendar.getInstance();
		selectedIndex = 0;
		DateBean[] dates = new DateBean[cellCount];
		for (int i = 0; i < cellCount; i++) {
			DateBean dateBean = new DateBean();
			dateBean.setDate(day.getTime());
			if (i < leading) {
				dateBean.setCount(-1);
			} else if (i >= leading + daysOfMonth) {
				dateBean.setCount(1);
			}
			// Today is matched by year and day of year, so it is also found among the neighbouring
			// months' cells. There it is only marked active.
			if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)
					&& day.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
				dateBean.setActive(true);
				if (dateBean.getCount() == 0) {
					selectedIndex = i;
				}
			}
			dates[i] = dateBean;
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}
}
