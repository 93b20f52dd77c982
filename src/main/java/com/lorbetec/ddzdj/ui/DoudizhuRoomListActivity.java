/*
 * Main hall screen that lays out a three-column room grid, a hidden scrolling news bar and top and
 * bottom menu bars, and wires them all to one Handler. That Handler closes the screen, hides the
 * news bar, or schedules the daily dialog. onCreate must run initView before the update tip or the
 * notice, because both are passed that Handler. A broadcast receiver, registered in onCreate and
 * unregistered in onDestroy, either shows the news bar or forwards a message to the Handler. Flags
 * in Database are read and then cleared across onCreate, onResume and the Handler, so one-off
 * prompts and music changes act only once.
 */
package com.lorbetec.ddzdj.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Constant;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.common.upgrade.UpdateUtils;
import com.lorbetec.ddzdj.db.DBHelper;
import com.lorbetec.ddzdj.notification.NotificationService;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.adapter.MainRoomAdapter;
import com.lorbetec.ddzdj.ui.dialog.GameExitDialog;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.ui.view.MyScrollText;
import com.lorbetec.ddzdj.ui.view.TopMenuBar;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.AutoDialogUtil;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.HttpUtil;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.LogUtil;
import com.lorbetec.ddzdj.util.PreferenceHelper;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.lorbetec.ddzdj.wxapi.WXEntryActivity;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.util.Map;

@SuppressLint({ "WorldReadableFiles", "HandlerLeak" })
public class DoudizhuRoomListActivity extends BaseActivity {
	public static SharedPreferences sharedPreferences; // 存储管理
	public static Map<String, String> assMap;

	private static final String TAG = "DoudizhuRoomListActivity";
	// Null until initView creates it. The menu bar, the room adapter, the news text and the
	// startup prompts are all handed this same instance.
	private Handler mHandler = null;
	private Activity mContext = null;
	private RelativeLayout roomListLayout = null;
	private MyScrollText mNewsTv;
	private MainRoomAdapter mMainRoomAdapter;
	private NewsReceiver mNewsReceiver;
	private GridView roomList; // 房间列表
	private RelativeLayout mNewsRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_list);
		mContext = this;

		roomListLayout = (RelativeLayout) this
				.findViewById(R.id.room_list_layout);
		roomListLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.home_background, true));

		mst.adjustView(roomListLayout);
		PayFactory.initPayViewFactory();

		// Created before checkPayResult, which is passed this same helper, and kept in Database
		// for later use.
		Database.dbHelper = new DBHelper(CrashApplication.getInstance());
		PayFactory.checkPayResult(Database.dbHelper, null);
		// Must run before the prompts below: they receive mHandler, which is null until initView
		// assigns it.
		initView();
		// 添加音效
		new Thread() {
			public void run() {
				AudioPlayUtils.getInstance();
			};
		}.start();
		// 版本更新的提示
		if (Database.HAS_NEW_VERSION) {
			// Only one of the update tip and the notice appears. The tip path clears
			// HAS_NEW_VERSION, so a later creation of this screen shows the notice instead.
			showNewVersionTip();
		} else
			DialogUtils.showNotice(mHandler);
		// Listens for two custom actions; the receiver must be unregistered in onDestroy to match
		// this registration.
		mNewsReceiver = new NewsReceiver();

		IntentFilter intentFilter = new IntentFilter(
				"action_send_news_receiver");
		intentFilter.addAction("action_show_baoxiang_receiver");

		// 注册自定义动作(在接收的页面)
		registerReceiver(mNewsReceiver, intentFilter);
		// the news service starts once the hall listens for its first broadcast
		startService(new Intent(this, NotificationService.class));
		SharedPreferences preferences = getApplication().getSharedPreferences(
				"game_activite", Context.MODE_PRIVATE);
		// Defaults to 0 when the key is absent, so the old-user check below runs only when the
		// stored count is exactly 1.
		int loginCount = preferences.getInt("loginCount", 0);
		LogUtil.logD(TAG, "第几次登录:" + loginCount);
		if (1 == loginCount) {
			ddzUserInfo myInfo = DdzJniFunction
					.ddzProjectmanager_GetMyInfo(1);
			LogUtil.logD(TAG, "是否是老用户:" + (myInfo.m_Score > 3000));
			// A score above 3000 on that login marks an old user. For example, 3001 enters the
			// branch and 3000 does not.
			if (myInfo.m_Score > 3000) {
				// 老用户：保存旧版本号
				SharedPreferences sharedPreferences = CrashApplication
						.getInstance().getSharedPreferences("updatecode",
								Context.MODE_PRIVATE);
				// Reads the stored name, defaulting to "1.0.3", and writes the same value back. A
				// missing key therefore ends up stored explicitly as "1.0.3".
				String oldVersion = sharedPreferences.getString(
						"old_version_name", "1.0.3");
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("old_version_name",
						oldVersion);
				editor.commit();
			}
		}
		// 检测是否充值
		ScheduledTask.addDelayTask(new AutoTask() {

			@Override
			public void run() {
				// Runs through ScheduledTask with no delay. A null result leaves the previous
				// Database.showSecondDialog value unchanged.
				String result = HttpUtil
						.getPayResult("http://api.gamehost.example/interface/get.confirm.php?g=ddzdj");
				if (result != null) {
					Database.showSecondDialog = result;
				}
			}
		}, 0);

	}

	/**
	 * 显示新版本更新提示
	 */
	private void showNewVersionTip() {
		// Clearing HAS_NEW_VERSION after showing the tip keeps the tip from appearing again on the
		// next onCreate.
		Database.UPDATED = true;
		UpdateUtils.newVersionTip(mHandler);// 提示更新
		Database.HAS_NEW_VERSION = false;
	}

	/**
	 * 初始化View
	 */
	private void initView() {

		// Message codes: 20000 finishes the screen and 20001 hides the news bar. 20003 to 20006
		// may schedule the daily dialog; any other code does nothing.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// 关闭当前页面
				case 20000: {
					finishSelf();
					break;
				}
				// 关闭新闻栏
				case 20001: {
					mNewsRl.setVisibility(View.INVISIBLE);
					break;
				}
				// 已领取宝箱则隐藏，之后继续检查每日弹框
				case 20003: {
					boolean hasGetBaoXiang = getApplication()
							.getSharedPreferences("game_activite",
									Context.MODE_PRIVATE).getBoolean(
									"has_buy_bigPacakge", false);
					// There is no break after this block. Once the chest is checked, 20003 falls
					// through into the daily-dialog check below.
					if (hasGetBaoXiang) {
						goneBaoXiang();
					}
				}
				case 20004:
				case 20005:
				case 20006: {
					// The daily dialog is scheduled only if it has not been shown and a next
					// notice is allowed. Any other state ends the message here.
					if (Database.baoXiangHasShow
							|| !Database.nextShowNotice) {
						break;
					}

					ScheduledTask.addDelayTask(
							AutoDialogUtil.showDailyDialog(mHandler), 500);

					// Both flags flip after scheduling, so later 20003 to 20006 messages do not
					// queue a second daily dialog.
					Database.nextShowNotice = false;
					Database.baoXiangHasShow = true;
					break;
				}
				default:
					break;
				}
			}
		};

		// 初始化底部菜单栏
		mMainMenuBar = new MainMenuBar(DoudizhuRoomListActivity.this);
		mMainMenuBar = (MainMenuBar) findViewById(R.id.main_page_bottom_rl);
		// pay results from the bottom bar come to this handler
		mMainMenuBar.setHandler(mHandler);
		// 初始 化顶部菜单
		topmenu = (TopMenuBar) findViewById(R.id.main_page_top_rl);

		roomList = (GridView) findViewById(R.id.valuesgrid);
		roomList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		LinearLayout gridLayout = (LinearLayout) findViewById(R.id.grid_layout);

		mNewsRl = (RelativeLayout) findViewById(R.id.main_page_news_rl);
		mNewsTv = (MyScrollText) findViewById(R.id.main_page_news_tv);
		// 加入百享设置
		showBaoXiang();
		mNewsRl.setVisibility(View.INVISIBLE);
		gridLayout.setGravity(Gravity.CENTER_VERTICAL);
		// At a scale that leaves values unchanged, each column is 200 wide with 30 of spacing and
		// 25 of left padding. The grid width becomes 230 * 3 + 70 = 760.
		int columnWidth = 200;
		int space = 30;
		int size = 3;
		LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) roomList
				.getLayoutParams();
		param.width = mst.adjustXIgnoreDensity(230) * size
				+ mst.adjustXIgnoreDensity(70);
		roomList.setLayoutParams(param);
		roomList.setPadding(mst.adjustXIgnoreDensity(25), 0, 0,
				mst.adjustXIgnoreDensity(25));
		roomList.setGravity(Gravity.CENTER_VERTICAL);
		roomList.setNumColumns(size);
		roomList.setColumnWidth(mst.adjustXIgnoreDensity(columnWidth));
		roomList.setHorizontalSpacing(mst.adjustXIgnoreDensity(space));
		roomList.setStretchMode(GridView.NO_STRETCH);

		// The adapter gets the screen scaler and mHandler, so room items can post the codes
		// handled above.
		mMainRoomAdapter = new MainRoomAdapter(DoudizhuRoomListActivity.this,
				mst, mHandler);
		roomList.setAdapter(mMainRoomAdapter);
	}

	/**
	 * 百享显示，暂无实现
	 */
	public void showBaoXiang() {
	}

	// Runs through ScheduledTask with no delay. It marks music as playing, then stops background
	// music when the "jingyin" setting is true. Otherwise it plays dt_bg, since the setting
	// defaults to false.
	private void playOrStopBgMusic() {
		ScheduledTask.addDelayTask(new AutoTask() {
			@Override
			public void run() {
				AudioPlayUtils.isPlay = true;
				if (PreferenceHelper.getMyPreference().getSetting()
						.getBoolean("jingyin", false)) {
					AudioPlayUtils.getInstance().stopBgMusic();
				} else {
					AudioPlayUtils.getInstance().playBgMusic(R.raw.dt_bg);
				}
			}
		}, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// Player info is fetched again from the native layer on every resume. Any exception is
			// printed and ignored, so the screen still resumes.
			ddzUserInfo myInfo = DdzJniFunction
					.ddzProjectmanager_GetMyInfo(1);
			MainMenuBar.setInfo(myInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Music is changed only when the flag is set, and the flag is cleared at once so the next
		// resume skips it.
		if (Database.isBgMusicChange) {
			playOrStopBgMusic();
			Database.isBgMusicChange = false;
		}
	}

	/**
	 * 广播接受者
	 */
	class NewsReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					"action_send_news_receiver")) {
				// The news bar is filled and started only when it is hidden. Repeated broadcasts
				// while it is visible do not restart the scroll; a 20001 message hides it again.
				if (mNewsRl.getVisibility() != View.VISIBLE) {
					mNewsRl.setVisibility(View.VISIBLE);
					String news = GameUtils.getNews();
					setNewTvScroll(news);
				}
			} else if (intent.getAction().equals(
					"action_show_baoxiang_receiver")) {
				// Forwards to the Handler instead of touching the menu bar from the receiver
				// directly.
				mHandler.sendEmptyMessage(20002);
				Log.i("goneBaoXiang", "显示/隐藏宝箱");
			}
		}
	}

	/**
	 * @param news
	 *            消息文本内容
	 */
	private void setNewTvScroll(String news) {
		mNewsTv.setHandler(mHandler);
		// The text scrolls twice, always scrolls, and is sized from the view's layout width before
		// scrolling starts.
		mNewsTv.setScrollCount(2);
		mNewsTv.setAlwaysScroll(true);
		mNewsTv.setText(news);
		mNewsTv.init(mNewsTv.getLayoutParams().width);
		mNewsTv.startScroll();
		mNewsTv.getPaint().setColor(Color.WHITE);
	}

	// Set when the exit path begins, so the log at its end shows how many milliseconds the exit
	// took.
	private long time = 0;
	private MainMenuBar mMainMenuBar = null;
	private TopMenuBar topmenu;

	/**
	 * 监听Back键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by showing the exit dialog and returning true. Only if building or
		// showing the dialog throws does the key reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {

				GameExitDialog dialog = new GameExitDialog(mContext) {

					// The OK button has no action of its own here.
					@Override
					public void okClick() {

					}

					// The cancel button exits the app. It shuts down the native game layer,
					// cancels notification 1, stops the version download service and all music,
					// logs the account out in statistics, then closes every activity through
					// ActivityPool.
					@Override
					public void cancelClick() {
						DoudizhuRoomListActivity.this.time = System.currentTimeMillis();
						DdzJniFunction.ddzProjectUnInit();
						((NotificationManager) DoudizhuRoomListActivity.this
								.getSystemService(Context.NOTIFICATION_SERVICE))
								.cancel(1);
						UpdateUtils
								.stopDownLoadNewVersionSev(DoudizhuRoomListActivity.this.mContext);
						dismiss();
						AudioPlayUtils.isPlay = false;
						AudioPlayUtils.getInstance().stopBgMusic();
						AudioPlayUtils.getInstance().stopBgMusic2();
						AudioPlayUtils.getInstance().stopMusic();
						StatisticsUtils.dCAccountLogout();
						ActivityPool.exitApp(); // 退出应用程序
						Log.i("quitTime", (System.currentTimeMillis() - DoudizhuRoomListActivity.this.time)
								+ "");
					}

					@Override
					public void getClick() {
						// Unless the cached UMADSKEY value is exactly "true", this sets ISWCHAT
						// and starts WXEntryActivity from the current activity. The dialog is
						// dismissed either way.
						if (TextUtils.isEmpty(GameCache.get(Constant.UMADSKEY))
								|| !GameCache.get(Constant.UMADSKEY).equals(
										"true")) {
							try {
								if (TextUtils.isEmpty(GameCache
										.get(Constant.UMADSKEY))
										|| !GameCache.get(Constant.UMADSKEY)
												.equals("true")) {
									Database.ISWCHAT = true;
									Intent intent = new Intent();
									intent.setClass(Database.currentActivity,
											WXEntryActivity.class);
									Database.currentActivity
											.startActivity(intent);
								}
							} catch (Exception e) {
								// Any failure while starting the WeChat screen is treated as the
								// client being absent, and a toast is shown.
								DialogUtils.toastTip("请确认是否已经下载 微信客户端！");
								e.printStackTrace();
							}
						}
						dismiss();
					}
				};

				dialog.show();
				dialog.setText("亲，明天再来会送您金币,记得来领哟~");
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Releases the menu bars, the adapter and the background drawable, then unregisters the
		// receiver added in onCreate.
		super.onDestroy();
		mst = null;
		roomList = null;
		if (mMainMenuBar != null) {
			mMainMenuBar.onDestroy();
			mMainMenuBar = null;
		}
		if (topmenu != null) {
			topmenu.onDestroy();
			topmenu = null;
		}
		mMainRoomAdapter.onDestroy();
		mMainRoomAdapter = null;
		if (roomListLayout != null) {
			ImageUtil.releaseDrawable(roomListLayout.getBackground());
			roomListLayout.removeAllViews();
			roomListLayout = null;
		}
		unregisterReceiver(mNewsReceiver);
		ImageUtil.logImageMapSize();
		System.gc();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 百享隐藏
	 */
	private void goneBaoXiang() {
		mMainMenuBar.goneBaoXiang();
	}

	/**
	 * 设备信息
	 * 
	 * @return JSON字符串，失败时为null
	 */
	public static String getDeviceInfo(Context context) {
		// Builds a JSON object with "mac" and "device_id". The device id falls back to the MAC
		// address when empty, then to ANDROID_ID when that is also empty.
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = tm.getDeviceId();
			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when any step above throws, so callers must handle a null result.
		return null;
	}
}
