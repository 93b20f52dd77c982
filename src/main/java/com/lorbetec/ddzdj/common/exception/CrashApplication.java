package com.lorbetec.ddzdj.common.exception;

import android.app.Application;
import android.content.Context;
import android.util.Log;

/**
 * The application: gives the code its context anywhere, and logs an uncaught crash before the
 * process dies.
 */
public class CrashApplication extends Application {
	private static CrashApplication instance;
	private static boolean handlerSet;

	public static CrashApplication getInstance() {
		return instance;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Set before anything else runs, class initializers that read it included.
		instance = this;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		synchronized (CrashApplication.class) {
			if (handlerSet) {
				return;
			}
			handlerSet = true;
		}
		final Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				Log.e("CrashApplication", "crash in " + t.getName(), e);
				if (old != null) {
					old.uncaughtException(t, e);
				}
			}
		});
	}
}
