package com.mitatec.pay;

import android.app.Activity;

/**
 * Stand-in for the pay plug-in's entry point (the billing plug-in can't be had here): it starts the
 * plug-in loader, whose result reaches the listener on the main thread.
 */
public class AppTache {
	static final String PLUGIN_ASSET = "plugin.apk";

	public static void init(Activity activity, IInitListener listener) {
		new PayManager(activity, listener).start(activity);
	}
}
