package com.mitatec.pay.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Stand-in for the pay plug-in's package helper (the billing plug-in can't be had here).
 */
public class PluginUtils {
	/** The package info of an apk file, null when it is not one. */
	public static PackageInfo parsePackageInfo(Context context, String path) {
		return context.getPackageManager().getPackageArchiveInfo(path, 0);
	}
}
