/*
 * Exercises the hall's menu screens end to end under Robolectric. Each test starts from a fresh
 * native database and opens a screen by clicking its button on the hall. It then builds whatever
 * activity the click started, drives that screen, and checks both its views and the native user
 * info. Asynchronous work, such as code redemption, downloads and the notification service, is
 * awaited with waitFor, which steps the main looper in 50 ms slices until a condition holds or a
 * deadline passes. row and text read list rows and labels after idling, so adapters have laid out
 * their rows first.
 */
package com.lorbetec.ddzdj.jobs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.upgrade.UPVersion;
import com.lorbetec.ddzdj.db.DataCentreBean;
import com.lorbetec.ddzdj.notification.NotificationService;
import com.lorbetec.ddzdj.run.AppRun;
import com.lorbetec.ddzdj.ui.DoudizhuRoomListActivity;
import com.lorbetec.ddzdj.ui.StartActivity;
import com.lorbetec.ddzdj.ui.dialog.UpdateDialog;
import com.lorbetec.ddzdj.vo.BuyRecord;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.DdzJniFunctionTest;
import com.pelbetro.androidddz.function.RequestEntryDataKey;
import com.pelbetro.androidddz.function.ddzUserInfo;
import com.sdk.mmpay.MMShopActivity;

/**
 * The menu jobs, each from the hall's bars as a user starts it: bag, shop, tasks, user info, help, update,
 * notifications. An unpaid recharge: MMShopActivityTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuJobsTest {

	@Before
	public void start() throws Exception {
		// AppRun.prepare runs before the native init, so each test gets its own first-start state.
		AppRun.prepare();
		// each test has a new database: a first start
		DdzJniFunction.ddzProjectInit();
	}

	@After
	public void settle() throws Exception {
		AppRun.settle();
	}

	/**
	 * Builds the hall through setup without idling; callers idle themselves when they need posted
	 * work to run.
	 */
	static ActivityController<DoudizhuRoomListActivity> hall() {
		return Robolectric.buildActivity(DoudizhuRoomListActivity.class).setup();
	}

	/** Clicks the view and builds the screen that the click starts. */
	@SuppressWarnings("unchecked")
	static ActivityController<Activity> open(Activity from, int id) throws Exception {
		// Clears the last-click time so the click guard does not drop this press.
		Database.LAST_CLICK_TIME = 0;
		from.findViewById(id).performClick();
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails at the click itself when no screen is started, rather than later on a null intent.
		assertNotNull(next);
		// Loads the started class from the intent's component name, so any target screen is built
		// with the very intent the click produced.
		return Robolectric.buildActivity((Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup();
	}

	/**
	 * Advances the main looper's clock by 50 ms and runs whatever falls due, so delayed posts move
	 * on without real waiting.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/**
	 * Loops until done holds or millis have passed, idling and sleeping 20 ms each round. It then
	 * checks done once more, so a condition met in the final round still passes.
	 */
	static void waitFor(BooleanSupplier done, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * Idles first so the list has laid out its rows; getChildAt counts rows now on screen, so i is
	 * a visible position.
	 */
	static View row(Activity a, int list, int i) {
		idle();
		return ((AbsListView) a.findViewById(list)).getChildAt(i);
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/**
	 * Fetches the player's native info anew on each call, so counts and coins are current.
	 */
	static ddzUserInfo me() {
		return DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
	}

	@Test
	public void bagCountsNoteCardsBuysThemInTheShopAndUsesThem() throws Exception {
		ActivityController<Activity> c = open(hall().get(), R.id.menu_add_money_btn);
		Activity bag = c.get();
		// Selects the tab whose list holds the note-card rows.
		bag.findViewById(R.id.taday_task_btn).performClick();
		View day1 = row(bag, R.id.taday_task_list, 0);
		assertEquals("记牌器一天", text(day1, R.id.stove_item_detail));
		assertEquals("购买", text(day1, R.id.stove_right_btn));
		// Buying from the bag opens the shop on page 1.
		day1.findViewById(R.id.stove_right_btn).performClick();
		Intent shop = shadowOf(bag).getNextStartedActivity();
		assertEquals(MMShopActivity.class.getName(), shop.getComponent().getClassName());
		assertEquals(1, shop.getIntExtra("page", 0));

		// a card of each kind; back in the bag, each row counts its own
		RequestEntryDataKey.AddNoteCard1(1);
		RequestEntryDataKey.AddNoteCard1(3);
		// Stopping and restarting lets the bag recount its cards when it resumes.
		c.pause().stop().restart().resume();
		assertEquals("数量:  1", text(row(bag, R.id.taday_task_list, 0), R.id.stove_item_nick));
		View day3 = row(bag, R.id.taday_task_list, 1);
		assertEquals("数量:  1", text(day3, R.id.stove_item_nick));
		assertEquals("使用", text(day3, R.id.stove_right_btn));
		// using the three-day card takes that card and runs the counter
		day3.findViewById(R.id.stove_right_btn).performClick();
		assertEquals(0, me().m_NoteCard3);
		assertEquals(1, me().m_NoteCard1);
		// The native layer now reports the card counter as in use.
		assertEquals(1, DdzJniFunction.ddzProjectmanager_GetNoteCardIsUsed(0));
		// With no three-day card left, that row offers to buy again.
		assertEquals("购买", text(row(bag, R.id.taday_task_list, 1), R.id.stove_right_btn));
	}

	@Test
	public void shopRedeemsACodeOnceAndSellsANoteCardForCoins() throws Exception {
		Activity shop = open(hall().get(), R.id.shop_btn).get();
		// The balance before redeeming; later checks are offsets from it.
		int coins = me().m_Score;
		shop.findViewById(R.id.exchange_btn).performClick();
		((EditText) shop.findViewById(R.id.exchange_code)).setText("DDZ50000");
		// Reset before each confirm so the second press is not dropped as too quick.
		Database.LAST_CLICK_TIME = 0;
		shop.findViewById(R.id.exchange_confirm).performClick();
		// Redemption answers asynchronously with a toast, so the test waits up to five seconds for
		// it.
		waitFor(() -> "成功兑换50000金币".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(coins + 50000, me().m_Score);
		// The shop's own gold label follows the new balance.
		assertEquals(String.valueOf(coins + 50000), text(shop.getWindow().getDecorView(), R.id.glod_text));
		Database.LAST_CLICK_TIME = 0;
		// The same code a second time is refused, and the balance stays as it was.
		shop.findViewById(R.id.exchange_confirm).performClick();
		waitFor(() -> "该兑换码已经被兑换".equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(coins + 50000, me().m_Score);

		shop.findViewById(R.id.prop_btn).performClick();
		Database.LAST_CLICK_TIME = 0;
		// The first prop row's left button buys a note card with coins.
		row(shop, R.id.prop_list_view, 0).findViewById(R.id.guide_left_btn).performClick();
		idle();
		Dialog tip = ShadowDialog.getLatestDialog();
		assertEquals("购买成功", text(tip.getWindow().getDecorView(), R.id.common_text));
		// The net gain from the start is 10000: plus 50000 from the code, minus 40000 for the
		// card.
		assertEquals(coins + 10000, me().m_Score);
		assertEquals(1, me().m_NoteCard1);
	}

	@Test
	public void tasksShowProgressAndPayAClaimOnce() throws Exception {
		// Ten hands are played in the first free mode before the task screen opens, so row 2's
		// progress reads 10/10.
		DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(DdzJniFunction.ddzMode_Freedom_1);
		DdzJniFunctionTest.playHands(10);
		Activity tasks = open(hall().get(), R.id.task_btn).get();
		View play10 = row(tasks, R.id.taday_task_list, 2);
		assertEquals("10/10", text(play10, R.id.task_rate_detail));
		// Row 3 is still in progress after ten hands.
		assertEquals("进行中", text(row(tasks, R.id.taday_task_list, 3), R.id.task_state));
		assertEquals("完成", text(play10, R.id.task_state));
		int coins = me().m_Score;
		// Claiming pays 300 coins once; the second press below on the same row adds nothing.
		play10.findViewById(R.id.task_state).performClick();
		idle();
		assertEquals("已领取", text(play10, R.id.task_state));
		assertEquals("亲，恭喜您获得300 金币，继续加油吧！", ShadowToast.getTextOfLatestToast());
		assertEquals(coins + 300, me().m_Score);
		play10.findViewById(R.id.task_state).performClick();
		assertEquals(coins + 300, me().m_Score);
	}

	@Test
	public void userInfoSavesNameAndSexAndListsPurchases() throws Exception {
		Activity hall = hall().get();
		BuyRecord paid = new BuyRecord();
		paid.setBuyTime("2026-12-17 20:00");
		paid.setPrice("15元");
		paid.setProduct("大礼包");
		paid.setOrderId("T1");
		// The purchase is written straight into the app's database before the info screen opens,
		// so its list has one row.
		DataCentreBean.getInstance().insertRecord(paid, Database.dbHelper);
		Activity info = open(hall, R.id.name_view).get();
		assertEquals(String.valueOf(me().m_Score), text(info.getWindow().getDecorView(), R.id.gold_num));
		// set_share switches the info screen to the purchase list.
		info.findViewById(R.id.set_share).performClick();
		assertEquals("大礼包", text(row(info, R.id.buy_record_list, 0), R.id.productNname));

		// a name with a filtered word is refused and the screen stays
		EditText name = info.findViewById(R.id.nicheng);
		name.setText("六四");
		// The sex choice is not saved while the name is refused: gameselfsex stays 0.
		info.findViewById(R.id.woman).performClick();
		Database.LAST_CLICK_TIME = 0;
		info.findViewById(R.id.set_back).performClick();
		assertFalse(info.isFinishing());
		assertEquals("0", GameCache.get("gameselfsex"));
		// With an accepted name, back saves it and closes the screen.
		name.setText("小明");
		Database.LAST_CLICK_TIME = 0;
		info.findViewById(R.id.set_back).performClick();
		assertTrue(info.isFinishing());
		assertEquals("小明", GameCache.get("gameselfname"));
	}

	@Test
	public void helpOpensOnTheRulesAndShowsEachPage() throws Exception {
		// feedback: HelpActivityTest
		Activity help = open(hall().get(), R.id.help_button).get();
		// The rules page is the one shown first.
		assertEquals(View.VISIBLE, help.findViewById(R.id.game_rule_layout).getVisibility());
		help.findViewById(R.id.set_about).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.game_about_layout).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.game_rule_layout).getVisibility());
		// The about page shows the version after a fixed label.
		assertTrue(text(help.findViewById(R.id.game_about_layout), R.id.game_about_version).startsWith("版本号: "));
		help.findViewById(R.id.set_feedback).performClick();
		assertEquals(View.VISIBLE, help.findViewById(R.id.game_feedback_layout).getVisibility());
		assertEquals(View.GONE, help.findViewById(R.id.game_about_layout).getVisibility());
	}

	@Test
	public void updateFoundAtStartIsOfferedDownloadedOrSkipped() throws Exception {
		// Keeps the splash's next intent so the hall can be rebuilt from it for each offer.
		Intent next = AppRun.waitForNext(Robolectric.buildActivity(StartActivity.class).setup().get(), 20000);
		// update now, on a package the server lacks: told, and nothing goes to the installer
		String url = UPVersion.url;
		// Points the download at a package name the server does not have.
		UPVersion.url = url.replace(".apk", "_none.apk");
		offer(next).findViewById(R.id.update_btn).performClick();
		// Waits until the download has ended and its failure toast is shown.
		waitFor(() -> !Database.UPDATING && "下载失败！".equals(ShadowToast.getTextOfLatestToast()), 5000);
		// Nothing was started, so no installer received a file.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		// on the package it serves, offered again as at the next start: the downloaded file goes to the installer
		UPVersion.url = url;
		// Set again so the rebuilt hall offers the update once more.
		Database.HAS_NEW_VERSION = true;
		offer(next).findViewById(R.id.update_btn).performClick();
		Intent[] install = new Intent[1];
		// Polls the application for a started activity and keeps the first one found, so later
		// rounds do not consume another.
		waitFor(() -> install[0] != null || (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5000);
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The file handed to the installer has the same bytes as the package served.
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs", "ddzdj_1.1.apk")), Files.readAllBytes(Paths.get(install[0].getData().getPath())));

		Database.HAS_NEW_VERSION = true;
		Dialog offer = offer(next);
		// Declining further tips closes the offer and stores version 2 in the updatecode
		// preferences.
		offer.findViewById(R.id.no_moretips_btn).performClick();
		assertFalse(offer.isShowing());
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("updatecode", Context.MODE_PRIVATE).getInt("version", 0));
	}

	/** the hall that the splash opens, and its update offer */
	static Dialog offer(Intent next) {
		Robolectric.buildActivity(DoudizhuRoomListActivity.class, next).setup();
		Dialog offer = AppRun.shown(UpdateDialog.class);
		// The offer's text names version 1.1.
		assertTrue(text(offer.getWindow().getDecorView(), R.id.common_text).endsWith("1.1 版本"));
		return offer;
	}

	@Test
	public void notificationServiceStartsWithTheHallAndAtBootAndSendsNewsAndNotices() throws Exception {
		// The boot broadcast alone starts the notification service.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		assertTrue(startedNotificationService());

		// the splash runs into the hall, which starts the service once it listens for the news
		Intent next = AppRun.waitForNext(Robolectric.buildActivity(StartActivity.class).setup().get(), 20000);
		// No service start is queued after the splash alone.
		assertFalse(startedNotificationService());
		// a first start: the reminder's days count from the service's first check
		GameCache.remove("before_time");
		// Creating the service records before_time on its first check.
		Robolectric.buildService(NotificationService.class).create();
		waitFor(() -> GameCache.get("before_time") != null, 5000);
		// last seen five days ago: a notice that opens the game
		GameCache.put("before_time", "1");
		Activity hall = Robolectric.buildActivity(DoudizhuRoomListActivity.class, next).setup().get();
		assertTrue(startedNotificationService());
		// Created again, so this check sees the stored time from five days ago.
		Robolectric.buildService(NotificationService.class).create();
		// its first news reaches the ticker a second later
		View news = hall.findViewById(R.id.main_page_news_rl);
		waitFor(() -> news.getVisibility() == View.VISIBLE, 5000);
		assertTrue(text(news, R.id.main_page_news_tv).length() > 0);
		NotificationManager nm = (NotificationManager) hall.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for a posted notification; its tap must reopen the splash.
		waitFor(() -> shadowOf(nm).size() > 0, 5000);
		Notification notice = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(StartActivity.class.getName(), shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	/**
	 * Drains started services in order and returns true at the first NotificationService; starts
	 * queued after it remain for the next call.
	 */
	static boolean startedNotificationService() {
		Intent started;
		while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			if (started.getComponent().getClassName().equals(NotificationService.class.getName()))
				return true;
		}
		return false;
	}
}
