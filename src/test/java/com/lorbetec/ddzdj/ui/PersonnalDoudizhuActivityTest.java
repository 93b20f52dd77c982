/*
 * Plays card-table hands through the table's own buttons on Robolectric's paused clock;
 * RoomJobsTest reuses playHand for its rooms. playHand loops: it returns once the wanted end
 * dialog shows, bids 3 when the bid bar is up, plays the hint on the user's turn, then advances
 * the clock 1.1 s so opponents and table timers move on. enter sets the engine's play mode and the
 * Database room globals before building the table, and the tests compare engine counters with what
 * the screen did.
 */
package com.lorbetec.ddzdj.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.run.AppRun;
import com.lorbetec.ddzdj.ui.dialog.AloneGameEndDialog;
import com.lorbetec.ddzdj.ui.dialog.DoubleEndDialog;
import com.lorbetec.ddzdj.vo.Room;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The card table: whole hands played through its own buttons, leaving mid-hand, double-up again. */
@RunWith(RobolectricTestRunner.class)
public class PersonnalDoudizhuActivityTest {

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** bids 3 when asked, plays the hint or passes, until the hand's end dialog of that class shows */
	public static <T extends Dialog> T playHand(Activity table, Class<T> end) {
		// 400 steps of 1.1 s each allow 440 s of simulated time; the end dialog is checked first,
		// so a hand already over returns at once.
		for (int step = 0; step < 400; step++) {
			T d = AppRun.shown(end);
			if (d != null) {
				return d;
			}
			if (table.findViewById(R.id.jiao_fen_ll).getVisibility() == View.VISIBLE) {
				table.findViewById(R.id.fen3Button).performClick();
			} else if (table.findViewById(R.id.play_choice).getVisibility() == View.VISIBLE) {
				int before = hand(table);
				table.findViewById(R.id.tishi_button).performClick();
				// If the bar is still up after the hint, the hinted cards are played and the hand
				// must shrink; if the hint hid it, nothing more is clicked this step.
				if (table.findViewById(R.id.play_choice).getVisibility() == View.VISIBLE) {
					table.findViewById(R.id.chupai_button).performClick();
					assertTrue(hand(table) < before);
				}
			}
			idle(1100);
		}
		throw new AssertionError("the hand did not end");
	}

	private static int hand(Activity table) {
		return ((ViewGroup) table.findViewById(R.id.play1_cards)).getChildCount();
	}

	private static PersonnalDoudizhuActivity enter(int roomType, Room room) {
		// The play mode and both statics are set before the table is built, since it takes its
		// room from them.
		DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(room.getCode());
		Database.ROOMTYPE = roomType;
		Database.JOIN_ROOM = room;
		PersonnalDoudizhuActivity table = Robolectric.buildActivity(PersonnalDoudizhuActivity.class).setup().get();
		idle(100);
		return table;
	}

	@Test
	public void freePlayHandFromRoomListToEndDialog() {
		FreedPlayActivity rooms = Robolectric.buildActivity(FreedPlayActivity.class).setup().get();
		GridView grid = (GridView) rooms.findViewById(R.id.room_list_grid_view);
		View item = grid.getAdapter().getView(0, null, grid);
		item.findViewById(R.id.room_item_layout).performClick();
		Intent started = shadowOf(rooms).getNextStartedActivity();
		assertEquals(PersonnalDoudizhuActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, Database.ROOMTYPE);

		// Counters read before the table is built, so the hand's effect can be measured.
		int played = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount().m_AllPlayCount;
		int score = DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
		PersonnalDoudizhuActivity table = Robolectric.buildActivity(PersonnalDoudizhuActivity.class, started).setup().get();
		idle(100);
		// 17 cards: a fresh deal before any bid adds the bottom cards.
		assertEquals(17, hand(table));
		Dialog end = playHand(table, AloneGameEndDialog.class);
		assertEquals(played + 1, DdzJniFunction.ddzProjectmanager_GetPlayEndAccount().m_AllPlayCount);
		ddzUserInfo info = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		// The score changes by exactly the amount the engine reports for the hand.
		assertEquals(score + DdzJniFunction.ddzProjectmanager_GetPlayEndAccount().m_CenterScoreCount, info.m_Score);

		end.findViewById(R.id.exit_btn).performClick();
		idle(100);
		assertTrue(table.isFinishing());
	}

	@Test
	public void leavingMidHandAbortsIt() {
		Room room = new Room();
		room.setCode(1010);
		room.setLimit(500);
		PersonnalDoudizhuActivity table = enter(0, room);
		// -1 means no hand in progress, as the check after leaving shows.
		assertTrue(DdzJniFunction.ddzProjectGetWhoCurrentPlay() != -1);
		// Cleared first so the later assertion proves leaving sets it.
		Database.isBgMusicChange = false;
		table.findViewById(R.id.exit_btn_view).performClick();
		assertTrue(table.isFinishing());
		assertTrue(Database.isBgMusicChange);
		assertEquals(-1, DdzJniFunction.ddzProjectGetWhoCurrentPlay());
	}

	@Test
	public void doubleUpAgainDealsANewHand() {
		Room room = new Room();
		room.setCode(6001);
		room.setLimit(500);
		// A 50 stake, the same the row-0 double-up room brings in.
		room.setDragGold(50);
		room.setRoomName("新手场");
		PersonnalDoudizhuActivity table = enter(5, room);
		Dialog end = playHand(table, DoubleEndDialog.class);
		// The centre button plays again: the dialog closes, the table stays and a new hand starts.
		end.findViewById(R.id.gde_center_btn).performClick();
		idle(100);
		assertFalse(end.isShowing());
		assertFalse(table.isFinishing());
		assertTrue(DdzJniFunction.ddzProjectGetWhoCurrentPlay() != -1);
		// At least 17, since the user may already hold the bottom cards.
		assertTrue(hand(table) >= 17);
	}
}
