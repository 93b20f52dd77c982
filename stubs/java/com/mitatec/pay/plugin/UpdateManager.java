package com.mitatec.pay.plugin;

import android.content.Context;

/**
 * Stand-in for the pay plug-in's online updater (its update server can't be had here): it never
 * offers a newer plug-in, and an update always fails.
 */
public class UpdateManager {
	private static final UpdateManager instance = new UpdateManager();

	public static UpdateManager getInstance() {
		return instance;
	}

	public boolean shouldUpdate(Context context) {
		return false;
	}

	public void update(Context context, int versionCode, long fileVersion, String path) {
	}

	public boolean isOk() {
		return false;
	}
}
