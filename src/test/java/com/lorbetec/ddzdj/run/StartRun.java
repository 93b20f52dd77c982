/*
 * Starts the splash under Robolectric, waits in real time for it to open the hall, and writes PNGs
 * of the splash, the hall and any dialog the hall shows into outDir. RunApp sets outDir from its
 * first argument before running start through JUnit. shot sizes a view that has no size yet to 800
 * × 480 before drawing it into a bitmap.
 */
package com.lorbetec.ddzdj.run;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lorbetec.ddzdj.ui.DoudizhuRoomListActivity;
import com.lorbetec.ddzdj.ui.StartActivity;

/** Not a test (surefire's patterns skip it): the splash, run into the hall, as a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class StartRun {
	/**
	 * Static so RunApp can set it before JUnit builds this class; the default is used when no
	 * argument is given.
	 */
	static String outDir = "target/screens";

	@Test
	public void start() throws Exception {
		AppRun.prepare();
		Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
		shot(splash.getWindow().getDecorView(), "1-splash");
		// Up to 20 s of wall time for the splash to start another activity; null means it never
		// did.
		Intent next = AppRun.waitForNext(splash, 20000);
		if (next == null || !next.getComponent().getClassName().equals(DoudizhuRoomListActivity.class.getName()))
			throw new AssertionError("the splash did not open the hall: " + next);
		Activity hall = Robolectric.buildActivity(DoudizhuRoomListActivity.class, next).setup().get();
		ShadowLooper.idleMainLooper();
		shot(hall.getWindow().getDecorView(), "2-hall");
		// Only the latest dialog is captured, and only while it still shows.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			shot(dialog.getWindow().getDecorView(), "3-hall-dialog");
		System.out.println("screens written to " + new File(outDir).getAbsolutePath());
	}

	static void shot(View view, String name) throws Exception {
		// A view never laid out reports 0 × 0, so it is measured and laid out at exactly 800 × 480
		// before drawing; a laid-out view keeps its own size.
		int w = view.getWidth() > 0 ? view.getWidth() : 800, h = view.getHeight() > 0 ? view.getHeight() : 480;
		if (view.getWidth() == 0) {
			view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, w, h);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		new File(outDir).mkdirs();
		// Quality 100; the stream closes even if compress throws.
		try (FileOutputStream out = new FileOutputStream(new File(outDir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + name + ".png");
	}
}
