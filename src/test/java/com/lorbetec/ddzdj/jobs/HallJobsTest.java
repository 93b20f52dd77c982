/*
 * Drives the splash, the hall and what its menus open, under Robolectric on the app's real state.
 * Before each test, prepare resets statics and the native project to a first start. Tests build
 * activities, press buttons through click, and idle the main looper so posted work has run before
 * asserting. Coins are read from the native user info; tests that change them give back the same
 * difference in finally, so later tests start from the balance they expect. settle runs after
 * every test.
 */
package com.lorbetec.ddzdj.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.run.AppRun;
import com.lorbetec.ddzdj.ui.DoudizhuRoomListActivity;
import com.lorbetec.ddzdj.ui.FreedPlayActivity;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.StartActivity;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.PreferenceHelper;
import com.lorbetec.ddzdj.wxapi.WXEntryActivity;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.RequestEntryDataKey;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** J1, J2, J4, J16, J18, J19: the splash, the hall and what its menu bars and Back key lead to (J17: SettingDialogTest). */
@RunWith(RobolectricTestRunner.class)
public class HallJobsTest {
	/**
	 * AppRun.prepare runs before the native init, and the statics are set here because earlier
	 * tests in the same JVM may have left other values in them.
	 */
	@Before
	public void prepare() throws Exception {
		AppRun.prepare();
		DdzJniFunction.ddzProjectInit(); // each test has a new database: a first start
		Database.isBgMusicChange = true; // as at start
		AudioPlayUtils.isPlay = true;
		GameCache.remove("gamenoticache"); // a first start: the hall shows its notice first
	}

	@After
	public void settle() throws Exception {
		AppRun.settle();
	}

	/**
	 * Idles the main looper after the click so handlers the click posted have run before the
	 * caller asserts.
	 */
	static void click(View v) {
		Database.LAST_CLICK_TIME = 0; // the app drops clicks within 500 ms of the last one
		v.performClick();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Reads the coins fresh from the native layer on each call, so the value follows every
	 * AddScoretoDB.
	 */
	static int score() {
		return DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
	}

	/**
	 * Polls up to 100 times at 20 ms, about two seconds, because the music state changes
	 * asynchronously. It returns whether the wanted state was reached instead of failing, so each
	 * caller asserts the result.
	 */
	static boolean waitBgMusic(boolean on) throws InterruptedException {
		for (int i = 0; i < 100 && AudioPlayUtils.getInstance().isBgisPlaying() != on; i++)
			Thread.sleep(20);
		return AudioPlayUtils.getInstance().isBgisPlaying() == on;
	}

	/**
	 * Builds the hall through its whole start lifecycle and drains posted work, so its grid,
	 * labels and first notice are in place.
	 */
	static DoudizhuRoomListActivity hall() {
		DoudizhuRoomListActivity hall = Robolectric.buildActivity(DoudizhuRoomListActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return hall;
	}

	@Test
	public void splashFillsItsBarThenOpensTheHall() throws Exception {
		// on a device without a mobile radio
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		// Waits up to 20 seconds for the splash to start its next screen, since its progress bar
		// fills over time before it moves on.
		ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
		Intent next = AppRun.waitForNext(c.get(), 20000);
		assertEquals(DoudizhuRoomListActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("auto_login", false));
		assertEquals(100, ((ProgressBar) c.get().findViewById(R.id.start_progress)).getProgress());
		assertTrue(c.get().isFinishing());
		// A first start records exactly one login in the game_activite preferences.
		assertEquals(1, c.get().getSharedPreferences("game_activite", 0).getInt("loginCount", 0));
	}

	@Test
	public void splashClosedEarlyLeavesNoTickBehind() throws Exception {
		ActivityController<StartActivity> c = Robolectric.buildActivity(StartActivity.class).setup();
		Thread.sleep(200); // ticks wait on the main looper
		// Tearing the splash down while ticks are still queued and then idling must throw nothing;
		// a late tick on the destroyed screen would fail the test.
		c.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void hallShowsRoomsCoinsAndPlaysMusic() throws Exception {
		// Stopped first, so the later wait shows that the hall itself started the music.
		AudioPlayUtils.getInstance().stopBgMusic();
		String name = GameCache.get("gameselfname");
		GameCache.put("gameselfname", "小王");
		DoudizhuRoomListActivity hall = hall();
		// The saved name goes back right after the build, so later tests see their own value.
		GameCache.put("gameselfname", name);
		// The room grid lists three rooms.
		assertEquals(3, ((GridView) hall.findViewById(R.id.valuesgrid)).getAdapter().getCount());
		assertEquals(String.valueOf(score()), ((TextView) hall.findViewById(R.id.my_money_view)).getText().toString());
		assertEquals("小王", ((TextView) hall.findViewById(R.id.name_text)).getText().toString());
		assertTrue(waitBgMusic(true));
	}

	@Test
	public void quickStartSeatsAtTheRoomTheCoinsAllow() throws Exception {
		int give = 60000 - score(); // 60000 passes the 500, 10000 and 50000 limits
		// This tops the balance up to exactly 60000, whatever it was before, and finally takes the
		// same amount back.
		RequestEntryDataKey.AddScoretoDB(give);
		try {
			DoudizhuRoomListActivity hall = hall();
			click(hall.findViewById(R.id.menu_play_btn));
			Intent next = shadowOf(hall).getNextStartedActivity();
			assertEquals(PersonnalDoudizhuActivity.class.getName(), next.getComponent().getClassName());
			// With 60000 coins, quick start joins the room coded 1030 with room type 0, and the
			// table it opens shows a base score of 500.
			assertEquals(1030, Database.JOIN_ROOM.getCode());
			assertEquals(0, Database.ROOMTYPE);
			Activity table = Robolectric.buildActivity(PersonnalDoudizhuActivity.class, next).setup().get();
			assertEquals("底分:500", ((TextView) table.findViewById(R.id.dishunumber)).getText().toString());
		} finally {
			RequestEntryDataKey.AddScoretoDB(-give);
		}
	}

	@Test
	public void quickStartWithTooFewCoinsOffersPayInstead() throws Exception {
		int had = score();
		// All coins are removed, so the balance is zero whatever earlier tests left; finally
		// restores them.
		RequestEntryDataKey.AddScoretoDB(-had);
		try {
			DoudizhuRoomListActivity hall = hall();
			// Clears earlier dialogs so the latest one can only come from this click.
			ShadowDialog.reset();
			click(hall.findViewById(R.id.menu_play_btn));
			// No screen starts; a pay dialog is shown in its place.
			assertNull(shadowOf(hall).getNextStartedActivity());
			Dialog pay = ShadowDialog.getLatestDialog();
			assertNotNull(pay);
			assertTrue(pay.isShowing());
		} finally {
			RequestEntryDataKey.AddScoretoDB(had);
		}
	}

	@Test
	public void muteSilencesEffectsAndTheRoomListsMusic() throws Exception {
		ActivityController<FreedPlayActivity> c = Robolectric.buildActivity(FreedPlayActivity.class).setup();
		assertTrue(waitBgMusic(true));
		AudioPlayUtils audio = AudioPlayUtils.getInstance();
		// Reads the private sound pool by reflection so its shadow can report what was played and
		// at what volume.
		Field f = AudioPlayUtils.class.getDeclaredField("soundPool");
		f.setAccessible(true);
		ShadowSoundPool pool = shadowOf((SoundPool) f.get(audio));
		// Drops sounds played while the screen started, so only this test's sounds are counted.
		pool.clearPlayed();
		// The effect volume is stored as half the stream's maximum and played as a ratio of it:
		// for a maximum of 15, 7.5 is stored and 7.5 / 15 gives 0.5.
		int max = ((AudioManager) c.get().getSystemService(Context.AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		SharedPreferences setting = PreferenceHelper.getMyPreference().getSetting();
		setting.edit().putFloat("music", max / 2f).commit();
		audio.playSound(AudioPlayUtils.getVoice(3, 1, 1)); // a man's single 3
		assertEquals(0.5f, pool.getResourcePlaybacks(R.raw.men3).get(0).leftVolume, 0.001f);
		// a second sound before the first has ended plays on when the first ends
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Records each media player as it is created, so index 0 is the win tune and index 1 the
		// lose tune.
		ShadowMediaPlayer.setCreateListener((MediaPlayer player, ShadowMediaPlayer shadow) -> players.add(shadow));
		audio.playMusic(false, R.raw.win);
		audio.playMusic(false, R.raw.lose);
		// Completing the first player must start the queued second one.
		players.get(0).invokeCompletionListener();
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());

		// muted in the settings elsewhere: back on the room list the music stops, effects stay silent
		setting.edit().putBoolean("jingyin", true).commit();
		// Set as at start, so the resume below checks the music setting again and picks up the
		// mute.
		Database.isBgMusicChange = true;
		c.pause().resume();
		assertTrue(waitBgMusic(false));
		// Cleared again so the check below sees only the card sound.
		pool.clearPlayed();
		audio.playSound(R.raw.outcard);
		assertFalse(pool.wasResourcePlayed(R.raw.outcard));
	}

	@Test
	public void topMenuSwitchesBetweenHallAndRooms() throws Exception {
		// The controller is kept so the hall can be destroyed later, after the room is built.
		ActivityController<DoudizhuRoomListActivity> hallController = Robolectric.buildActivity(DoudizhuRoomListActivity.class).setup();
		DoudizhuRoomListActivity hall = hallController.get();
		ShadowLooper.idleMainLooper();
		View menu = hall.findViewById(R.id.menu_list_layout);
		// Opens the drop-down menu from the top bar.
		click(hall.findViewById(R.id.ceter_menu_btn));
		assertEquals(View.VISIBLE, menu.getVisibility());
		ViewGroup list = hall.findViewById(R.id.room_list_memu);
		click(list.getChildAt(0).findViewById(R.id.room_item)); // the hall itself: the menu only closes
		assertNull(shadowOf(hall).getNextStartedActivity());
		assertEquals(View.INVISIBLE, menu.getVisibility());
		click(hall.findViewById(R.id.ceter_menu_btn));
		// The second menu entry leads to the free-play room list, and the hall finishes.
		click(list.getChildAt(1).findViewById(R.id.room_item));
		Intent next = shadowOf(hall).getNextStartedActivity();
		assertEquals(FreedPlayActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(hall.isFinishing());
		// the room's bar is up before the hall's goes: the hall's leaves the room's alone
		Activity room = Robolectric.buildActivity(FreedPlayActivity.class, next).setup().get();
		hallController.destroy();
		// The drawable's callback is still set, so the button's background stays attached to the
		// room after the hall is destroyed.
		assertNotNull(room.findViewById(R.id.menu_add_money_btn).getBackground().getCallback());
	}

	@Test
	public void roomListsRefreshAgainAfterTheWeChatShare() throws Exception {
		// ok, quit and the share's start are GameExitDialogTest's; here what the trip leaves behind
		DoudizhuRoomListActivity hall = hall();
		// Back opens the exit dialog, whose get_gold button starts the share screen.
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowDialog.getLatestDialog().findViewById(R.id.get_gold));
		Intent wx = shadowOf(hall).getNextStartedActivity();
		// The share screen runs its whole life, so its onDestroy clears Database.ISWCHAT, the flag
		// that skipped the refresh.
		Robolectric.buildActivity(WXEntryActivity.class, wx).setup().pause().stop().destroy();
		FreedPlayActivity room = Robolectric.buildActivity(FreedPlayActivity.class).setup().get();
		// A room list built afterwards shows the current coins, so its refresh runs again.
		assertEquals(String.valueOf(score()), ((TextView) room.findViewById(R.id.my_money_view)).getText().toString());
	}
}
