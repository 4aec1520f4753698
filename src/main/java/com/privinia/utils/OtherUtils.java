/*
 * Formats a Date as text. Each call builds a fresh formatter from DateFormat.getDateInstance and
 * replaces its pattern, so the default locale and time zone apply and no formatter is shared
 * between threads.
 */
package com.privinia.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class OtherUtils {
	public static String formatYearMonth(Date date) {
		if (date == null) {
			return  "";
		}
		SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
		String pattern = "yyyy-MM";
		dateFormat.applyPattern(pattern);
		return dateFormat.format(date);
	}
	public static String formatDate(Date date) {
		if (date == null) {
			return  "";
		}
		SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
		String pattern = "yyyy-MM-dd";
		dateFormat.applyPattern(pattern);
		return dateFormat.format(date);
	}
	/**
	 * 指定日期格式把日期转成String
	 * pattern如"yyyy-MM-dd"
	 */
	public static String formatDateWithPattern(Date date, String pattern) {
		if (date == null) {
			// Unlike the two fixed-pattern methods, a null date gives null here, not an empty
			// string.
			return  null;
		}
		SimpleDateFormat dateFormat = (SimpleDateFormat) DateFormat.getDateInstance();
		dateFormat.applyPattern(pattern);
		return dateFormat.format(date);
	}
}
