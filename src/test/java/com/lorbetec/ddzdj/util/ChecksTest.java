/*
 * Plain JUnit checks, with no Android runtime, of DateUtil's time and weekday matches against the
 * system clock and of PatternUtils' mobile, email and QQ formats, each with a matching and a
 * failing input.
 */
package com.lorbetec.ddzdj.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** The match-time checks and the prize contact checks. */
public class ChecksTest {
	@Test
	public void timeAndWeekdayMatchTheClock() {
		// Locale.US keeps the digits ASCII; at 09:05 this gives "09" and "05".
		String[] hm = new SimpleDateFormat("HH:mm", Locale.US).format(new Date()).split(":");
		// Retried once in case the minute turned between the two readings
		assertTrue(DateUtil.isCurrentTime(hm[0], hm[1])
				|| DateUtil.isCurrentTime(new SimpleDateFormat("HH", Locale.US).format(new Date()),
						new SimpleDateFormat("mm", Locale.US).format(new Date())));
		// No clock shows minute 60, so this must fail whatever the hour.
		assertFalse(DateUtil.isCurrentTime(hm[0], "60"));
		String[] week = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; minus 1 indexes the array, whose
		// first name is Sunday's.
		int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
		assertTrue(DateUtil.isCurrentWeek(week[today]));
		// On Saturday, index 6, the % 7 wraps tomorrow to index 0, Sunday.
		assertFalse(DateUtil.isCurrentWeek(week[(today + 1) % 7]));
	}

	@Test
	public void prizeContactIsMobileEmailOrQQ() {
		// Eleven digits beginning with 1 pass; ten digits or a leading 2 fail.
		assertTrue(PatternUtils.validMobiles("13812345678"));
		assertFalse(PatternUtils.validMobiles("1381234567"));
		assertFalse(PatternUtils.validMobiles("23812345678"));
		assertTrue(PatternUtils.isEmail("player@qq.com"));
		assertFalse(PatternUtils.isEmail("player@"));
		assertTrue(PatternUtils.isQQ("10001"));
		// A leading zero or any letter makes the QQ number fail.
		assertFalse(PatternUtils.isQQ("01234"));
		assertFalse(PatternUtils.isQQ("12ab5"));
	}
}
