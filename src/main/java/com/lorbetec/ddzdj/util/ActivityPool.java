package com.lorbetec.ddzdj.util;

import android.app.Activity;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities that are open, so that quitting can close them all.
 */
public class ActivityPool {
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static synchronized void add(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public static synchronized void remove(Activity activity) {
		activities.remove(activity);
	}

	/** Finishes every open activity, then ends the process. */
	public static synchronized void exitApp() {
		for (Activity activity : new ArrayList<Activity>(activities)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activities.clear();
		Process.killProcess(Process.myPid());
	}
}
