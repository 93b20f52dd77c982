/*
 * Drives the app's room screens under Robolectric as a user would, clicking buttons and waiting
 * for dialogs, and checks coins through the native engine's score after each step. Every test
 * starts from start(), which prepares the app and marks today's notice and daily reward as seen,
 * and ends in billingBack(), which drains the hall's pending dialogs and puts the default billing
 * back. The helpers move control from screen to screen: click resets the debounce and drains the
 * main looper, dialog polls real time until a dialog of a class shows, and follow builds the
 * activity the last click started. billing swaps the Purchase object inside the pay factory by
 * reflection.
 */
package com.lorbetec.ddzdj.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.run.AppRun;
import com.lorbetec.ddzdj.ui.DoublePlayActivity;
import com.lorbetec.ddzdj.ui.DoudizhuRoomListActivity;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivityTest;
import com.lorbetec.ddzdj.ui.SpecialPlayActivity;
import com.lorbetec.ddzdj.ui.dialog.DailyLoginDialog;
import com.lorbetec.ddzdj.ui.dialog.DoubleEndDialog;
import com.lorbetec.ddzdj.ui.dialog.DoublePlaySignDialog;
import com.lorbetec.ddzdj.ui.dialog.NoticeDialog;
import com.lorbetec.ddzdj.ui.dialog.PayPromptDialog;
import com.lorbetec.ddzdj.ui.dialog.SingleDialog;
import com.lorbetec.ddzdj.ui.dialog.SpGameDialog;
import com.lorbetec.ddzdj.ui.dialog.SpecialEndDialog;
import com.lorbetec.ddzdj.ui.dialog.SurpriseDialog;
import com.lorbetec.ddzdj.util.PreferenceHelper;
import com.lorbetec.ddzdj.util.StringUtils;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.DdzJniFunctionTest;
import com.sdk.mmpay.MMPaySDKFactory;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

/** J5 double-up rooms, J6 endgame puzzles, J7 the daily chain, J10 fast pay and the gift chest. */
@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

	@Before
	public void start() throws Exception {
		// Starts the vendor server and gives every MediaPlayer a 500 ms track, before any screen
		// that plays sound or posts feedback is built.
		AppRun.prepare();
		// each test has a new database: a new account with 5000 coins
		DdzJniFunction.ddzProjectInit();
		// Reset on every test because childLockOrdersOnlyOnTheShownCode sets this static to
		// "true;key", which would otherwise carry into the next test.
		Database.showSecondDialog = "true";
		// sound off: a looping player on the paused clock never lets idleFor return
		PreferenceHelper.getMyPreference().getSetting().edit().putBoolean("jingyin", true).commit();
		// Removed so that cached flags left by an earlier test cannot change which prompt a click
		// opens.
		GameCache.remove("spdialogbox");
		GameCache.remove("firstfee");
		// notice and daily reward seen today, so that a hall's chain of dialogs ends quietly
		GameCache.put("gamenoticache", "true");
		// The daily key holds what ddzProjectmanager_GetddzLianXuTry returns, as text;
		// dailyChainNoticeLoginRewardSurprise shows that taking the reward writes "1" there.
		GameCache.put("gamedailycache", DdzJniFunction.ddzProjectmanager_GetddzLianXuTry() + "");
	}

	@After
	public void billingBack() throws Exception {
		AppRun.settle();
		// Hands Purchase.getInstance() to the pay factory again, undoing any paid() object a test
		// installed.
		billing(Purchase.getInstance());
	}

	@Test
	public void doubleUpSignUpPlayAndQuit() throws Exception {
		Activity list = Robolectric.buildActivity(DoublePlayActivity.class).setup().get();
		// Row 0 needs no payment, so its click goes straight to the sign-up dialog.
		click(row(list, 0).findViewById(R.id.ri_double_layout));
		DoublePlaySignDialog sign = dialog(DoublePlaySignDialog.class);
		assertTrue(text(sign, R.id.sdt_dp_match_explain_tv).contains("带入50金币"));
		click(sign.findViewById(R.id.sdt_dp_ok_btn));
		Activity table = follow(list, PersonnalDoudizhuActivity.class);
		// the stake is brought in at the deal, and the table shows it
		assertEquals(4950, score());
		assertEquals("4950", ((TextView) table.findViewById(R.id.playglodView1)).getText().toString());
		DoubleEndDialog end = PersonnalDoudizhuActivityTest.playHand(table, DoubleEndDialog.class);
		// a win doubles the pot and offers to go on doubling
		boolean win = end.findViewById(R.id.gde_right_btn).getVisibility() == View.VISIBLE;
		assertEquals(win, text(end, R.id.gde_content_tv).contains("奖励100金币"));
		// The left button leaves the table; the score then settles at 5050 after a win (4950 plus
		// the 100 reward) or stays 4950 after a loss.
		click(end.findViewById(R.id.gde_left_btn));
		assertTrue(table.isFinishing());
		assertEquals(win ? 5050 : 4950, score());
	}

	@Test
	public void doubleUpRoomOpensOncePaid() throws Exception {
		Activity list = Robolectric.buildActivity(DoublePlayActivity.class).setup().get();
		View mid = row(list, 1).findViewById(R.id.ri_double_layout);
		// Row 1 is locked: with the default billing the prompt's order fails and a toast says so;
		// once paid() is installed the same order succeeds, and the third click opens the sign-up
		// dialog instead of the prompt.
		click(mid);
		click(dialog(PayPromptDialog.class).findViewById(R.id.pp_ok_btn2));
		assertEquals("充值失败", ShadowToast.getTextOfLatestToast());
		click(mid);
		billing(paid());
		click(dialog(PayPromptDialog.class).findViewById(R.id.pp_ok_btn2));
		click(mid);
		// dialog() throws if the sign-up dialog never shows, which is the assertion here.
		dialog(DoublePlaySignDialog.class);
	}

	@Test
	public void childLockOrdersOnlyOnTheShownCode() throws Exception {
		// With ";key" appended, the prompt asks for the code it shows; billing answers paid, so
		// only the typed code can stop the order.
		Database.showSecondDialog = "true;key";
		billing(paid());
		Activity list = Robolectric.buildActivity(DoublePlayActivity.class).setup().get();
		click(row(list, 1).findViewById(R.id.ri_double_layout));
		PayPromptDialog prompt = dialog(PayPromptDialog.class);
		EditText code = (EditText) prompt.findViewById(R.id.lock_edittext2);
		// A wrong code keeps the prompt open and leaves the room locked.
		code.setText("x");
		click(prompt.findViewById(R.id.pp_ok_btn2));
		assertTrue(prompt.isShowing());
		assertFalse(unlocked(list));
		// The code is read from the prompt's label by stripping its fixed prefix, as a user would
		// copy it.
		code.setText(text(prompt, R.id.lock_random2).replace("请输入童锁码:", ""));
		click(prompt.findViewById(R.id.pp_ok_btn2));
		assertTrue(unlocked(list));
	}

	static boolean unlocked(Activity a) {
		// The flag a successful order for row 1 writes; false while it is absent.
		return a.getSharedPreferences("game_activite", Context.MODE_PRIVATE).getBoolean("mid_unlock", false);
	}

	@Test
	public void endgameLevelsCrackedOneByOne() throws Exception {
		// The controller is kept so crack can send the list through pause, stop, restart and
		// resume after each table.
		ActivityController<SpecialPlayActivity> c = Robolectric.buildActivity(SpecialPlayActivity.class).setup();
		// Level 1 refuses while level 0 is still uncracked.
		click(level(c.get(), 1));
		assertTrue(text(dialog(SingleDialog.class), R.id.common_text).contains("请先破解上一局残局"));
		crack(c, 0);
		crack(c, 1);
		// the first two levels are free; from the third on, a prompt asks for the 500 the table takes
		assertEquals(5000, score());
		click(level(c.get(), 2));
		SpGameDialog prompt = dialog(SpGameDialog.class);
		assertTrue(text(prompt, R.id.common_text).contains("500金币"));
		click(prompt.findViewById(R.id.common_ok));
		// Accepting the prompt opens the table and takes the 500: 5000 − 500 = 4500.
		follow(c.get(), PersonnalDoudizhuActivity.class);
		assertEquals(4500, score());
	}

	/** enters the level, plays its hands until the user cracks it, and goes back to the list */
	static void crack(ActivityController<SpecialPlayActivity> c, int level) throws Exception {
		click(level(c.get(), level));
		Activity table = follow(c.get(), PersonnalDoudizhuActivity.class);
		// ROOMTYPE 1 is the value the level list sets before opening its table.
		assertEquals(1, Database.ROOMTYPE);
		SpecialEndDialog end = PersonnalDoudizhuActivityTest.playHand(table, SpecialEndDialog.class);
		// Up to 30 retries: while the end dialog shows a loss, the level's code 4020 + 10·level
		// (4020 for level 0) answers -1, and common_ok replays the level.
		for (int i = 0; i < 30 && text(end, R.id.left_text).contains("很遗憾"); i++) {
			assertEquals(-1, DdzJniFunction.ddzProjectmanager_PlayModeTry(4020 + 10 * level));
			click(end.findViewById(R.id.common_ok));
			end = PersonnalDoudizhuActivityTest.playHand(table, SpecialEndDialog.class);
		}
		// Once won, the code 4010 + 10·level answers 2, e.g. 4020 for level 1.
		assertEquals(2, DdzJniFunction.ddzProjectmanager_PlayModeTry(4010 + 10 * level));
		click(end.findViewById(R.id.common_cancel));
		assertTrue(table.isFinishing());
		// Cycling the controller takes the list through onRestart and onResume, as when the user
		// returns to it from the table.
		c.pause().stop().restart().resume();
	}

	@Test
	public void dailyChainNoticeLoginRewardSurprise() throws Exception {
		// a hand played through the engine alone, so that the account has played once
		DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(1010);
		// playHands(1) plays one hand with no screen, so the account has a played hand before the
		// hall opens.
		DdzJniFunctionTest.playHands(1);
		int before = score();
		// Removing both marks makes the hall run its whole chain: notice, daily login, then
		// surprise.
		GameCache.remove("gamenoticache");
		GameCache.remove("gamedailycache");
		Robolectric.buildActivity(DoudizhuRoomListActivity.class).setup();
		click(dialog(NoticeDialog.class).findViewById(R.id.notice_sure));
		DailyLoginDialog daily = dialog(DailyLoginDialog.class);
		assertEquals("奖励+200金币", text(daily, R.id.daily_prize_text));
		click(daily.findViewById(R.id.get_prize_btn));
		click(dialog(SurpriseDialog.class).findViewById(R.id.free_btn));
		// 200 from the daily reward plus 500 from the surprise dialog's free button.
		assertEquals(before + 200 + 500, score());
		assertEquals("1", GameCache.get("gamedailycache"));
	}

	@Test
	public void giftChestOfferedForAnyPayUntilBoughtThenHidden() throws Exception {
		Activity hall = Robolectric.buildActivity(DoudizhuRoomListActivity.class).setup().get();
		View chest = hall.findViewById(R.id.baoxian_btn);
		assertEquals(View.VISIBLE, chest.getVisibility());
		// +money becomes the gift pack while none was bought
		click(hall.findViewById(R.id.add_money_btn));
		PayPromptDialog prompt = dialog(PayPromptDialog.class);
		// The cancel button shows in this prompt while no pack was bought; the end of the test
		// checks that it is hidden once one is.
		assertEquals(View.VISIBLE, prompt.findViewById(R.id.pp_cancel_btn).getVisibility());
		click(prompt.findViewById(R.id.pp_cancel_btn));
		billing(paid());
		click(chest);
		click(dialog(PayPromptDialog.class).findViewById(R.id.pp_ok_btn));
		// The gift pack adds 400000 to the starting 5000.
		assertEquals(5000 + 400000, score());
		assertEquals(View.GONE, chest.getVisibility());
		// the bought pack is marked on disk a moment later
		for (int i = 0; i < 100 && !StringUtils.checkFile("dlb.txt"); i++)
			Thread.sleep(20);
		click(hall.findViewById(R.id.add_money_btn));
		assertEquals(View.GONE, dialog(PayPromptDialog.class).findViewById(R.id.pp_cancel_btn).getVisibility());
		// the hall's chain of dialogs runs out here, not in a later test
		for (long end = System.currentTimeMillis() + 2500; System.currentTimeMillis() < end; Thread.sleep(20))
			ShadowLooper.idleMainLooper();
	}

	static int score() {
		// The engine's score for seat 1, the count all coin assertions compare.
		return DdzJniFunction.ddzProjectmanager_GetMyInfo(1).m_Score;
	}

	static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	/** a click as the user makes it, past the app's shared 500 ms debounce */
	static void click(View v) {
		// Zeroing the shared last-click time lets the app's debounce accept this click however
		// soon it follows the last; performClick returns false when no listener is set, which the
		// assert catches, and idling runs what the click posted.
		Database.LAST_CLICK_TIME = 0;
		assertTrue(v.performClick());
		ShadowLooper.idleMainLooper();
	}

	static View row(Activity list, int i) {
		// Idles first so the grid has laid out its rows; getChildAt gives only laid-out children
		// and null past them.
		ShadowLooper.idleMainLooper();
		return ((ViewGroup) list.findViewById(R.id.room_list_grid_view)).getChildAt(i);
	}

	static View level(Activity list, int i) {
		return row(list, i).findViewById(R.id.roomsview);
	}

	/** the dialog of that class once it shows; the app's own timers are real threads */
	static <T extends Dialog> T dialog(Class<T> cls) throws InterruptedException {
		// Polls every 20 ms for up to 5 s of wall time, idling the main looper each round so
		// messages posted from the app's timer threads run.
		for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			ShadowLooper.idleMainLooper();
			T d = AppRun.shown(cls);
			if (d != null)
				return d;
		}
		// The message names the latest dialog, to show what appeared instead.
		throw new AssertionError("no " + cls.getSimpleName() + ", last " + ShadowDialog.getLatestDialog());
	}

	static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// getNextStartedActivity consumes the intent, so a second follow for the same click fails;
		// the new activity is built from that same intent.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** billing that answers paid: only the tests swap it in; the stand-in itself never pays */
	static Purchase paid() {
		return new Purchase() {
			@Override
			public void order(Context context, String payCode, OnPurchaseListener listener) {
				// Answers at once on the calling thread, so the order completes within the click
				// that placed it.
				listener.onBillingFinish(102, new HashMap<String, String>());
			}
		};
	}

	static void billing(Purchase purchase) throws Exception {
		// Creates the static payViewFactory first, so the reflective write below has an object to
		// change.
		PayFactory.initPayViewFactory();
		Field factory = PayFactory.class.getDeclaredField("payViewFactory");
		factory.setAccessible(true);
		Field field = MMPaySDKFactory.class.getDeclaredField("purchase");
		field.setAccessible(true);
		// Overwrites the factory's private purchase field; this needs the factory object to be an
		// MMPaySDKFactory.
		field.set(factory.get(null), purchase);
	}
}
