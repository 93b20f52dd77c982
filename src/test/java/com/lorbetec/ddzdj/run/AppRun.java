package com.lorbetec.ddzdj.run;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowLooper;
import android.os.Looper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lorbetec.ddzdj.stub.VendorServer;

/** What the start command and the job tests share: the stand-ins started, and waiting on the app's own timers. */
public class AppRun {
	/** Starts the vendor's server stand-in and lets MediaPlayer open the placeholder sounds. */
	public static void prepare() throws Exception {
		VendorServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
	}

	/**
	 * Lets the hall's chain of dialogs (the app's timers, 500 ms a step) end in the test that started
	 * it: runs the main looper until it has had nothing to do for 1.2 s, 6 s at the most.
	 */
	public static void settle() throws InterruptedException {
		long now = System.currentTimeMillis(), quiet = now, end = now + 6000;
		while (now - quiet < 1200 && now < end) {
			if (!shadowOf(Looper.getMainLooper()).isIdle()) {
				ShadowLooper.idleMainLooper();
				quiet = System.currentTimeMillis();
			}
			Thread.sleep(20);
			now = System.currentTimeMillis();
		}
	}

	/** The latest dialog of that class still showing, whatever shows beside it. */
	public static <T extends Dialog> T shown(Class<T> cls) {
		List<Dialog> all = ShadowDialog.getShownDialogs();
		for (int i = all.size() - 1; i >= 0; i--)
			if (cls.isInstance(all.get(i)) && all.get(i).isShowing())
				return cls.cast(all.get(i));
		return null;
	}

	/** Runs the main looper until the activity starts another one, or the time runs out. */
	public static Intent waitForNext(Activity activity, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(20);
		}
		return null;
	}
}
