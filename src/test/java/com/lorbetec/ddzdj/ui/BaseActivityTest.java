package com.lorbetec.ddzdj.ui;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.ActivityPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A screen is current before its layout is built, and quitting closes every screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	public static class Screen extends BaseActivity {
		Activity currentAtLayout;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			currentAtLayout = Database.currentActivity;
		}
	}

	@Test
	public void exitAppFinishesEveryScreen() {
		Screen first = Robolectric.buildActivity(Screen.class).setup().get();
		Screen second = Robolectric.buildActivity(Screen.class).setup().get();
		assertSame(first, first.currentAtLayout);
		assertSame(second, Database.currentActivity);
		// Removed twice, as the top menu and onDestroy both do
		ActivityPool.remove(second);
		ActivityPool.remove(second);
		ActivityPool.exitApp();
		assertTrue(first.isFinishing());
	}
}
