package com.lorbetec.ddzdj.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.schedule.ScheduledTask;

/**
 * Short messages to the player, safe to call from any thread, and the start of the hall's chain of
 * dialogs.
 */
public class DialogUtils {
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static Toast toast;

	private static void show(final String msg, final int duration) {
		mainHandler.post(new Runnable() {
			public void run() {
				// A new message replaces the one still showing
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(CrashApplication.getInstance(), msg, duration);
				toast.show();
			}
		});
	}

	public static void toastTip(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	public static void mesToastTip(String msg) {
		show(msg, Toast.LENGTH_SHORT);
	}

	/** Shown just before the fast-pay prompt, so it stays longer. */
	public static void mesToastTip2(String msg) {
		show(msg, Toast.LENGTH_LONG);
	}

	/**
	 * Starts the notice, daily and surprise dialogs. Until the notice task runs, nextShowNotice
	 * tells a pay prompt closing first to start the daily dialog itself.
	 */
	public static void showNotice(Handler handler) {
		Database.nextShowNotice = true;
		ScheduledTask.addDelayTask(AutoDialogUtil.showNoticeDialog(handler), 500);
	}
}
