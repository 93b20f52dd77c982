package com.lorbetec.ddzdj.run;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.app.Activity;
import android.content.Intent;

import com.lorbetec.ddzdj.stub.VendorServer;

/** What the start command and the job tests share: the stand-ins started, and waiting on the app's own timers. */
public class AppRun {
	/** Starts the vendor's server stand-in and lets MediaPlayer open the placeholder sounds. */
	public static void prepare() throws Exception {
		VendorServer.start();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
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
