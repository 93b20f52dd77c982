package com.lorbetec.ddzdj.util;

import java.io.File;
import java.io.IOException;

/**
 * Marker files that record one-time purchases, and the server's answer text.
 */
public class StringUtils {

	private static File markerFile(String name) {
		return new File(ActivityUtils.getStoragePath() + "/com.lorbetec", name);
	}

	public static boolean checkFile(String name) {
		return markerFile(name).exists();
	}

	public static void createFile(String name) {
		try {
			ActivityUtils.createFile(markerFile(name));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** The server sends its answers as plain text, so they pass unchanged. */
	public static String uncompress(String s) {
		return s;
	}
}
