/*
 * Tests MultiScreenTool's scaling from the 800-px design and GameCache, both under Robolectric.
 * The horizontal tool must map 800 design pixels to Database.SCREEN_WIDTH, and adjusting the same
 * view tree twice must scale a child only once. The second test checks that the free-room count is
 * written to GameCache and that remove clears it.
 */
package com.lorbetec.ddzdj.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Layout scaling from the 800-px design, and the game cache that the room lists read. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	@Test
	public void viewsScaleOnceFromTheDesignWidth() {
		MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
		// 800 is the whole design width, so it must come out as the full screen width.
		assertEquals(Database.SCREEN_WIDTH, mst.adjustXIgnoreDensity(800));
		FrameLayout root = new FrameLayout(CrashApplication.getInstance());
		TextView child = new TextView(CrashApplication.getInstance());
		root.addView(child, new FrameLayout.LayoutParams(400, FrameLayout.LayoutParams.WRAP_CONTENT));
		// Called twice on purpose: a second scaling would give 400·r² instead of 400·r; at a
		// 1280-px screen, r = 1.6, that is 1024 instead of 640.
		mst.adjustView(root);
		mst.adjustView(root);
		// A delta of 1 allows for rounding when the width isn't even.
		assertEquals(Database.SCREEN_WIDTH / 2, child.getLayoutParams().width, 1);
		// WRAP_CONTENT is a negative constant and must pass through unscaled.
		assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, child.getLayoutParams().height);
	}

	@Test
	public void roomCountIsCachedAndRemovable() {
		// Getting the count also stores it in GameCache as a string under this key.
		int num = GameUtils.getFreeRoomNumber();
		assertEquals(String.valueOf(num), GameCache.get("gc_key_room_num_freed_play"));
		GameCache.remove("gc_key_room_num_freed_play");
		assertNull(GameCache.get("gc_key_room_num_freed_play"));
	}
}
