/*
 * Counts calendar days from one date to another using day-of-year, adding whole years when the
 * years differ; the time of day plays no part.
 */
package com.telnorel.smartcar.tool;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateUtils {
	private static java.sql.Date now;

	/**
	 * 此函数返回日期 date1 和 date2 之间相差的天数。
	 * @param date1 Date 第一个日期。
	 * @param date2 Date 第二个日期，为空时取当前时间。
	 * @return date1,date2 两日期之间相差的天数。
	 */
	public static int daysBetween(Date date1, Date date2) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		now = new java.sql.Date(System.currentTimeMillis());

		Date date2Ss;
		if (date2 == null) {
			date2Ss = now;
		} else {
			date2Ss = date2;
		}
		Date d1 =date1;
		Date d2 = date2Ss;
		Calendar cal1 = Calendar.getInstance();
		cal1.setTime(d1);
		Calendar cal2 = Calendar.getInstance();
		cal2.setTime(d2);
		int day1 = cal1.get(Calendar.DAY_OF_YEAR);
		int day2 = cal2.get(Calendar.DAY_OF_YEAR);
		int Y1 = cal1.get(Calendar.YEAR);
		int Y2 = cal2.get(Calendar.YEAR);
		// Adds the length of each year from Y1 up to Y2-1. For example, 2023-12-31 (day 365) to
		// 2024-01-01 (day 1) gives 1 - 365 + 365 = 1. The loop runs only when date1's year is the
		// earlier one.
		if (Y1 != Y2) {
			int a = 0;
			while (Y1 < Y2) {
				if ((Y1 % 4 == 0 && Y1 % 100 != 0) || (Y1 % 400 == 0)) // 闰年
				{
					a = a + 366;
				} else {
					a = a + 365;
				}
				Y1++;
			}
			return (day2 - day1) + a;
		}
		System.out.println("判断day2 - day1 : " + (day2 - day1));
		return day2 - day1;
	}
}
