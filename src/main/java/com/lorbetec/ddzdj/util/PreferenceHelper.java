/*
 * Lazily builds one shared helper whose getSetting opens the private "setting" preferences of the
 * application that CrashApplication.getInstance returns.
 */
package com.lorbetec.ddzdj.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorbetec.ddzdj.common.exception.CrashApplication;

/**
 * The player's settings: "jingyin" (mute), "music" and "musicbg" (volumes).
 */
public class PreferenceHelper {
	private static PreferenceHelper instance;

	/**
	 * Synchronized so threads racing on first use still end up sharing one instance.
	 */
	public static synchronized PreferenceHelper getMyPreference() {
		if (instance == null) {
			instance = new PreferenceHelper();
		}
		return instance;
	}

	public SharedPreferences getSetting() {
		return CrashApplication.getInstance().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}
}
