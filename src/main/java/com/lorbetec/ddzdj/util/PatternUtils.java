package com.lorbetec.ddzdj.util;

import java.util.regex.Pattern;

/**
 * Checks of the contact that a player gives for a prize.
 */
public class PatternUtils {
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
	private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

	/** An 11-digit mainland mobile number. */
	public static boolean validMobiles(String s) {
		return s != null && MOBILE.matcher(s).matches();
	}

	public static boolean isEmail(String s) {
		return s != null && EMAIL.matcher(s).matches();
	}

	/** A QQ number: 5 to 11 digits, not starting with 0. */
	public static boolean isQQ(String s) {
		return s != null && QQ.matcher(s).matches();
	}
}
