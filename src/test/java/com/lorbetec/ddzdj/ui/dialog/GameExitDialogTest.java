/*
 * Drives the hall's Back key and the exit dialog it shows through each of its three buttons. The
 * back helper sends Back to the hall, checks the key was consumed, and returns the newest dialog
 * after checking its class. One test clicks ok and then, on the same hall, reopens the dialog and
 * clicks cancel; the other clicks get, builds WXEntryActivity from the intent the hall fired, and
 * destroys it to see Database.ISWCHAT cleared.
 */
package com.lorbetec.ddzdj.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.view.KeyEvent;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.run.AppRun;
import com.lorbetec.ddzdj.ui.DoudizhuRoomListActivity;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/** The hall's Back key: ok stays, cancel quits the game and ends the process, get goes to the WeChat share and back. */
@RunWith(RobolectricTestRunner.class)
public class GameExitDialogTest {

	/**
	 * Lets the hall's timed dialogs end inside this test.
	 */
	@After
	public void settle() throws Exception {
		AppRun.settle();
	}

	private static Dialog back(DoudizhuRoomListActivity hall) {
		// onKeyDown must return true, meaning the hall handled Back itself rather than letting the
		// activity close.
		assertTrue(hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GameExitDialog);
		return dialog;
	}

	@Test
	public void okStaysAndCancelQuits() {
		DoudizhuRoomListActivity hall = Robolectric.buildActivity(DoudizhuRoomListActivity.class).setup().get();
		Dialog dialog = back(hall);
		dialog.findViewById(R.id.common_ok).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(hall.isFinishing());

		// Set to true first, so the later false proves cancel turned the music off.
		AudioPlayUtils.isPlay = true;
		dialog = back(hall);
		dialog.findViewById(R.id.common_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(AudioPlayUtils.isPlay);
		assertTrue(hall.isFinishing());
		// Under Robolectric, killing the process is only recorded by ShadowProcess, so the JVM
		// keeps running and the pid can be checked.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void getOpensTheShareAndComesBack() {
		DoudizhuRoomListActivity hall = Robolectric.buildActivity(DoudizhuRoomListActivity.class).setup().get();
		back(hall).findViewById(R.id.get_gold).performClick();
		// The hall only fired an intent; nothing runs until the test builds the activity from it
		// below.
		Intent share = shadowOf(hall).getNextStartedActivity();
		assertEquals(WXEntryActivity.class.getName(), share.getComponent().getClassName());
		assertTrue(Database.ISWCHAT);
		// The entry activity finishes inside onCreate whatever handleIntent returns, so it is
		// already finishing right after setup.
		ActivityController<WXEntryActivity> entry = Robolectric.buildActivity(WXEntryActivity.class, share).setup();
		assertTrue(entry.get().isFinishing());
		// ISWCHAT is cleared only in onDestroy, so the controller must go through pause and stop
		// to destroy before checking it.
		entry.pause().stop().destroy();
		assertFalse(Database.ISWCHAT);
		assertFalse(hall.isFinishing());
	}
}
