/*
 * Plays one free-room table through its top-bar extras: the card counter, the gold eye, the task
 * list and the coin button's pay prompt. Before building the table it adds coins and buys items
 * through the engine directly, then sets the room globals the table reads. Each part checks the
 * screen against the engine: remaining-card counts against the user's hand, shown opponent cards
 * against their count labels, task progress against the play count, and the coin label before and
 * after an unpaid order.
 */
package com.lorbetec.ddzdj.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.run.AppRun;
import com.lorbetec.ddzdj.ui.BaseActivity;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.dialog.PayPromptDialog;
import com.lorbetec.ddzdj.ui.dialog.TaskDialog;
import com.lorbetec.ddzdj.ui.view.Poker;
import com.lorbetec.ddzdj.vo.Room;
import com.sdk.mmpay.MMPaySDKFactory;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.RequestEntryDataKey;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J20: the card table's own extras, from its top bar. */
@RunWith(RobolectricTestRunner.class)
public class TableJobsTest {

	/**
	 * Advances Robolectric's paused main-looper clock by ms, running what falls due, without
	 * waiting in real time.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void cardCounterGoldEyeTasksAndFastPay() throws Exception {
		AppRun.prepare();
		assertEquals(0, BaseActivity.initBack);// the engine is up, as after the splash
		// a note card and gold eyes bought for gold, the note card put to use (as the bag does)
		assertEquals(0, RequestEntryDataKey.AddScoretoDB(60000));
		assertEquals(0, DdzJniFunction.ddzProjectmanager_CheckAwardModeUsed(DdzJniFunction.ddzJP_GoldToBuy_1));
		assertEquals(0, DdzJniFunction.ddzProjectmanager_CheckAwardModeUsed(DdzJniFunction.ddzJP_GoldToBuy_4));
		assertEquals(0, DdzJniFunction.ddzProjectmanager_ExchangeNoteCard(1));
		int eyes = DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_GoldEye;

		Room room = new Room();
		room.setCode(1010);
		room.setLimit(500);
		DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(room.getCode());
		// ROOMTYPE 0 is the value the free room list sets, as freePlayHandFromRoomListToEndDialog
		// checks.
		Database.ROOMTYPE = 0;
		Database.JOIN_ROOM = room;
		PersonnalDoudizhuActivity table = Robolectric.buildActivity(PersonnalDoudizhuActivity.class).setup().get();
		View top = table.getWindow().getDecorView();
		idle(100);

		// the counter, once the bids are in: each value's cards that are not in the user's hand
		if (table.findViewById(R.id.jiao_fen_ll).getVisibility() == View.VISIBLE) {
			table.findViewById(R.id.fen3Button).performClick();
		}
		assertEquals(View.VISIBLE, table.findViewById(R.id.note_top_layout).getVisibility());
		ViewGroup hand = (ViewGroup) table.findViewById(R.id.play1_cards);
		// Indexed by card value, 18 slots so the big joker's value 17 fits.
		int[] mine = new int[18];
		for (int i = 0; i < hand.getChildCount(); i++) {
			mine[((Poker) hand.getChildAt(i)).getCard().m_nValue]++;
		}
		ViewGroup note = (ViewGroup) table.findViewById(R.id.note_top_layout);
		// Label i covers value 17 − i: i = 0 and 1 are the jokers with one card each, the rest
		// ranks of four; holding two cards of value 15 (i = 2), the label must read 4 − 2 = 2.
		for (int i = 0; i < 15; i++) {// big joker down to 3
			String rest = ((TextView) note.getChildAt(i)).getText().toString().split("\n")[1];
			assertEquals((i < 2 ? 1 : 4) - mine[17 - i] + "", rest);
		}

		// the gold eye: one spent, both opponents' cards shown
		ViewGroup right = (ViewGroup) table.findViewById(R.id.dunpairl2);
		ViewGroup left = (ViewGroup) table.findViewById(R.id.dunpairl3);
		// None of the right opponent's cards are shown before the eye is used.
		assertEquals(0, right.getChildCount());
		table.findViewById(R.id.glod_eye_btn).performClick();
		assertEquals(eyes - 1, DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_GoldEye);
		assertEquals(text(top, R.id.play2_surplus_count), right.getChildCount() + "");
		assertEquals(text(top, R.id.play3_surplus_count), left.getChildCount() + "");
		idle(100);
		// After layout the left hand's right edge must not pass the right hand's left edge.
		assertTrue(left.getRight() <= right.getLeft());// the two hands side by side

		// the task view: today's tasks with the day's progress
		table.findViewById(R.id.game_task).performClick();
		Dialog tasks = ShadowDialog.getLatestDialog();
		assertTrue(tasks instanceof TaskDialog && tasks.isShowing());
		ListView list = (ListView) tasks.findViewById(R.id.taday_task_list);
		// Row 2 of five is the play-count task; its progress is capped at 10, so after 12 plays it
		// reads 10/10.
		assertEquals(5, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		int plays = Math.min(10, DdzJniFunction.ddzProjectmanager_GetPlayEndAccount().m_PlayCount);
		assertEquals("今日游戏10局", text(row, R.id.task_detail));
		assertEquals(plays + "/10", text(row, R.id.task_rate_detail));
		tasks.findViewById(R.id.close_btn).performClick();
		assertFalse(tasks.isShowing());

		// fast pay: the coin button's prompt; billing answers unpaid and the coins stay
		String coins = text(top, R.id.playglodView1);
		table.findViewById(R.id.get_money_btn).performClick();
		Dialog pay = ShadowDialog.getLatestDialog();
		assertTrue(pay instanceof PayPromptDialog && pay.isShowing());
		// Where must record the table's coin button as the entry of the last pay request.
		assertTrue(MMPaySDKFactory.Where.contains("打牌界面-充值"));
		View ok = pay.findViewById(R.id.pp_ok_btn);
		(ok.isShown() ? ok : pay.findViewById(R.id.pp_ok_btn2)).performClick();
		idle(100);
		assertFalse(pay.isShowing());
		assertEquals(coins, text(top, R.id.playglodView1));
		assertFalse(table.isFinishing());
	}
}
