/*
 * Counts whole days between two yyyy-MM-dd strings and formats a Date with a pattern chosen by the
 * caller.
 */
package com.garnevia.android.logTracker.tools;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date相关工具类
 */
public class DateUtils {

    /**
     * 两个时间之间的天数
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int daysBetween(String date1, String date2) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        long beg_time = 0l;
        long end_time = 0l;
        long between_days = 0l;
        try {
            cal.setTime(sdf.parse(date1));
            beg_time = cal.getTimeInMillis();
            cal.setTime(sdf.parse(date2));
            end_time = cal.getTimeInMillis();
            // The millisecond difference is divided by 86,400,000 and truncated toward zero, so 36
            // hours gives 1, and a negative result means date2 is earlier than date1.
            between_days = (end_time - beg_time) / (1000 * 3600 * 24);
        } catch (Exception e) {
            // On a parse failure the count stays 0 and is returned as if both dates were equal.
            e.printStackTrace();
        }
        // The long is turned into an int through its decimal text, so a count outside the int
        // range throws NumberFormatException.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 以指定的格式(pattern)格式化date,返回格式化后的时间字符串
     *
     * @param date
     * @param pattern
     * @return
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
