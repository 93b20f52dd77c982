package com.lorbetec.ddzdj.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Clock checks for the timed matches, whatever the device's language.
 */
public class DateUtil {
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/** True during the minute hour:minute, both two-digit strings such as "21","00". */
	public static boolean isCurrentTime(String hour, String minute) {
		String now = new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
		return now.equals(hour + ":" + minute);
	}

	/** True on the day of that Chinese name, such as "星期六". */
	public static boolean isCurrentWeek(String weekName) {
		return WEEK[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1].equals(weekName);
	}

	/** The weekend matches' window: 21:00 to 21:30. */
	public static boolean isTimeRight() {
		return inWindow(21 * 60, 30);
	}

	/** The daily match's window: 20:30 to 21:00. */
	public static boolean isTimeRight2() {
		return inWindow(20 * 60 + 30, 30);
	}

	private static boolean inWindow(int startMinute, int length) {
		Calendar c = Calendar.getInstance();
		int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		return now >= startMinute && now < startMinute + length;
	}

	public static String formatDefaultDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
	}
}
