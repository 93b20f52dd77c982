/*
 * Opens the app's screens one after another under Robolectric and checks that each holds the views
 * its code binds, plus a few view classes and adapter counts. The open helper builds each activity
 * through its full setup, runs the main looper so work posted during start-up happens, then looks
 * up every given id. Activities are never finished, so each screen opens while the earlier ones
 * are still up. After the test, AppRun.settle lets the hall's timed dialog chain end here instead
 * of inside the next test.
 */
package com.lorbetec.ddzdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.run.AppRun;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.ui.view.TopMenuBar;
import com.sdk.mmpay.MMShopActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Each screen of the first commit opens from its layout, with the views that its code binds. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Runs the looper until quiet, so dialogs the hall schedules every 500 ms finish before the
	 * next test's setup.
	 */
	@After
	public void settle() throws Exception {
		AppRun.settle();
	}

	@Test
	public void eachScreenOpensWithItsViews() {
		// the screens' music opens the placeholder sounds
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		// The start screen only needs its progress view and version text; nothing is clicked.
		open(StartActivity.class, R.id.start_progress, R.id.version_name);
		// The hall is kept to check that its top and bottom bars inflate as the app's own bar
		// classes, not plain layouts.
		Activity hall = open(DoudizhuRoomListActivity.class, R.id.main_page_news_tv);
		assertTrue(hall.findViewById(R.id.main_page_top_rl) instanceof TopMenuBar);
		assertTrue(hall.findViewById(R.id.main_page_bottom_rl) instanceof MainMenuBar);
		// the three rooms of the hall
		assertEquals(3, ((GridView) hall.findViewById(R.id.valuesgrid)).getAdapter().getCount());
		// the rooms of the free-play, double-up and puzzle lists
		assertRooms(open(FreedPlayActivity.class, R.id.main_page_bottom_rl));
		// assertRooms reads room_list_grid_view, so each list screen's layout must use that same
		// id.
		assertRooms(open(DoublePlayActivity.class, R.id.main_page_bottom_rl));
		assertRooms(open(SpecialPlayActivity.class, R.id.discrip_text));
		// bag and tasks: two tabs, one list shown
		Activity bag = open(BagActivity.class, R.id.set_back, R.id.taday_task_btn, R.id.all_task_btn);
		assertEquals(View.VISIBLE, bag.findViewById(R.id.all_task_layout).getVisibility());
		assertTrue(((ListView) bag.findViewById(R.id.all_task_list)).getAdapter().getCount() > 0);
		open(TaskActivity.class, R.id.set_back, R.id.taday_task_list, R.id.all_task_list);
		// The user screen checks name, both gender choices, gold and the purchase list.
		open(UserInfoActivity.class, R.id.nicheng, R.id.man, R.id.woman, R.id.gold_num, R.id.buy_record_list);
		open(HelpActivity.class, R.id.game_rule_layout, R.id.game_feedback_edt, R.id.game_about_version);
		// The shop lives in another package but its views use this app's R ids; both its pay list
		// and its prop grid need entries.
		Activity shop = open(MMShopActivity.class, R.id.exchange_code, R.id.glod_text);
		assertTrue(((ListView) shop.findViewById(R.id.pay_list_view)).getAdapter().getCount() > 0);
		assertTrue(((GridView) shop.findViewById(R.id.prop_list_view)).getAdapter().getCount() > 0);
	}

	/**
	 * setup() takes the activity through create, start and resume; the looper is then idled so
	 * posted handlers have run before any view is looked up.
	 */
	private static Activity open(Class<? extends Activity> screen, int... ids) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		ShadowLooper.idleMainLooper();
		for (int id : ids) {
			// getResourceEntryName turns the id into its name, so a failure reads like
			// "HelpActivity: game_feedback_edt" instead of a bare number.
			assertNotNull(screen.getSimpleName() + ": " + a.getResources().getResourceEntryName(id), a.findViewById(id));
		}
		return a;
	}

	/**
	 * Only non-empty is checked, since the number of rooms differs between the three list screens.
	 */
	private static void assertRooms(Activity list) {
		assertTrue(((GridView) list.findViewById(R.id.room_list_grid_view)).getAdapter().getCount() > 0);
	}
}
