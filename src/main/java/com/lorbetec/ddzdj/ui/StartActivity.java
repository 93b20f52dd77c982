/*
 * Shows the splash screen while startup work runs in the background, then opens the room list.
 * onCreate registers push and starts its service. It may check for a new version on one thread,
 * and on another it fetches win-rate counts and hands them to the native engine. It also bumps a
 * launch counter in shared preferences and starts a repeating task that adds one to the progress
 * bar per tick. When the bar is full and initBack is 0, a tick posts message 10000 once; the
 * handler rechecks that condition, stops the task and opens the room list with auto_login set.
 */
package com.lorbetec.ddzdj.ui;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Constant;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.common.upgrade.UpdateUtils;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzManager_ShuffleCards;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.android.tpush.service.XGPushService;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 游戏启动页面
 */
public class StartActivity extends BaseActivity {

	private static final String TAG = "StartActivity"; // debug

	// 系统发消息用，用于更新进度、入口等控制
	private Handler mHandler;
	/**
	 * Repeating task that drives the bar; the handler and onDestroy each null it after stopping
	 * it, so their null checks keep it from being stopped twice.
	 */
	private AutoTask startAutoTask;

	// 进度条
	private ProgressBar startProgress;
	/**
	 * Tick count, changed only on the UI thread; it keeps rising past 100 until the task is
	 * stopped.
	 */
	private int progress;
	// 本地缓存
	private SharedPreferences sharedData;
	private boolean first;

	private RelativeLayout layout = null;

	private Context context;
	private String myJsonData;

	private TextView versionName;// 版本号

	/**
	 * Set once the jump message is sent, so later ticks past 100 do not queue it again.
	 */
	private boolean isgo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_layout);

		/**
		 * 初始化支付工厂
		 */
		PayFactory.initPayViewFactory();
		this.context = CrashApplication.getInstance();
		layout = (RelativeLayout) findViewById(R.id.stove_layout);
		layout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.start_bg, true));
		mst.adjustView(layout);
		/**  	打开Logcat输出，开发阶段可以打开，正式发布时，请关闭  */
		XGPushConfig.enableDebug(this, false);
		XGPushManager.registerPush(getApplicationContext());

		// 开启Push服务
		Intent service = new Intent(this, XGPushService.class);
		startService(service);

		Log.e("isServiceRunning", "型号:" + Build.MODEL + "   版本号:" + Build.VERSION.RELEASE);
		// The version check runs only when this flag is on, and its result is written to
		// Database.HAS_NEW_VERSION from a background thread.
		if (Database.CHECK_VERSION) {
			new Thread() {
				@Override
				public void run() {
					String channel = ActivityUtils.getAppMetaData1("UMENG_CHANNEL");
					String packageName = getPackageName();
					// With no channel metadata the check is skipped and HAS_NEW_VERSION keeps its
					// prior value.
					if (!TextUtils.isEmpty(channel)) {
						Database.HAS_NEW_VERSION = UpdateUtils.checkNewVersion("http://www.ddz-vendor.example/update.php?",
								"ddzdj", channel, packageName);
					}
				}
			}.start();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				// connServerForResult returns an empty string on any non-200 reply or I/O error,
				// which sends control to the default branch below.
				myJsonData = connServerForResult("http://www.ddz-vendor.example/ddzdj/get_ddzdj_probability.php");

				try {

					if (!TextUtils.isEmpty(myJsonData)) {
						JSONObject jsonObject = new JSONObject(myJsonData);

						// Slots 0 to 5 come from keys Freedom_1 through Freedom_6, so i = 2 reads
						// Freedom_3; each key holds a JSON string whose "c" and "w" fields are
						// parsed as the total and win counts.
						for (int i = 0; i <= 5; i++) {
							Constant.dc[i] = new ddzManager_ShuffleCards();
							Constant.dc[i].m_all_count = Integer
									.parseInt(new JSONObject(jsonObject.getString("Freedom_" + (i + 1))).getString("c"));
							Constant.dc[i].m_win_count = Integer
									.parseInt(new JSONObject(jsonObject.getString("Freedom_" + (i + 1))).getString("w"));
						}
						Constant.dc[6] = new ddzManager_ShuffleCards();
						Constant.dc[6].m_all_count = Integer
								.parseInt(new JSONObject(jsonObject.getString("ZhiYingDaJiangGame")).getString("c"));
						Constant.dc[6].m_win_count = Integer
								.parseInt(new JSONObject(jsonObject.getString("ZhiYingDaJiangGame")).getString("w"));

						Constant.dc[7] = new ddzManager_ShuffleCards();
						Constant.dc[7].m_all_count = Integer
								.parseInt(new JSONObject(jsonObject.getString("League")).getString("c"));
						Constant.dc[7].m_win_count = Integer
								.parseInt(new JSONObject(jsonObject.getString("League")).getString("w"));

						// Slot 8 reads Freedom_1 again, so it gets the same counts as slot 0.
						Constant.dc[8] = new ddzManager_ShuffleCards();
						Constant.dc[8].m_all_count = Integer
								.parseInt(new JSONObject(jsonObject.getString("Freedom_1")).getString("c"));
						Constant.dc[8].m_win_count = Integer
								.parseInt(new JSONObject(jsonObject.getString("Freedom_1")).getString("w"));
					} else {
						// Without server data, all nine slots get 1 win out of 10.
						for (int i = 0; i <= 8; i++) {
							Constant.dc[i] = new ddzManager_ShuffleCards();
							Constant.dc[i].m_all_count = 10;
							Constant.dc[i].m_win_count = 1;
						}
					}
					// hand the odds to the engine for its deals
					DdzJniFunction.ddzProjectmanager_GetShuffleCardsprob(Constant.dc);

				} catch (Exception e) {
					// A missing key or a non-numeric value throws before the native call, so the
					// engine gets no counts and only this log line records it.
					Log.e(TAG, "json解析异常：" + e.getMessage());

				}
			}
		}).start();
		// 获取当期自增局号
		GameUtils.getRoomNumber();
		// 初始化
		initHandler();

		// 登陆统计
		sharedData = getApplication().getSharedPreferences("game_activite", Context.MODE_PRIVATE);
		first = sharedData.getBoolean("first", false);

		// 进入游戏次数
		SharedPreferences.Editor edit = sharedData.edit();
		// Read, increment, commit keeps a running launch count; commit writes synchronously on the
		// UI thread.
		int loginCount = sharedData.getInt("loginCount", 0);
		edit.putInt("loginCount", ++loginCount);
		edit.commit();

		// 声明版本号布局
		versionName = (TextView) findViewById(R.id.version_name);
		// 设置游戏版本
		versionName.setText("版本号：" + ActivityUtils.getVersionName());
		// 找到开机页面进度条
		startProgress = (ProgressBar) findViewById(R.id.start_progress);
		// With one step per tick, 100 ticks fill the bar.
		startProgress.setMax(100);

		// 定时推进进度条，满后跳转
		startAutoTask = new AutoTask() {

			@Override
			public void run() {

				try {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// a tick queued before onDestroy finds the bar gone
							if (startProgress == null) {
								return;
							}
							progress = progress + 1;
							startProgress.setProgress(progress);
							// The bar must be full, initBack must be 0 and the message must not
							// have been sent yet; while initBack is not 0 the ticks go on and this
							// check repeats on each one.
							if (progress >= 100 && initBack == 0 && !isgo) {
								isgo = true;
								mHandler.sendEmptyMessage(10000);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		// 添加自增线程
		ScheduledTask.addRateTask(startAutoTask, 10, 20);

		Database.ISGPRS = ActivityUtils.isMobileOpen();

	}

	/**
	 * 初始化消息和线程
	 * */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		// Built before the tick task is scheduled, since ticks post to mHandler.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {

				case 10000:
					// Rechecks the condition when the message is handled and stops ticking before
					// leaving, so the bar is no longer updated.
					if (progress >= 100 && initBack == 0) {
						if (startAutoTask != null) {
							startAutoTask.stop(true);
							startAutoTask = null;
						}
						goToLoginActivity();
					}
					break;
				}
			}
		};
	}

	/**
	 * Blocking GET that returns the body for status 200 and an empty string otherwise, including
	 * on protocol or I/O errors; it is called here only from a worker thread. The finally block
	 * shuts the connection manager down on every path.
	 */
	public String connServerForResult(String strUrl) {
		HttpGet httpRequest = new HttpGet(strUrl);
		String strResult = "";
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpResponse httpResponse = httpClient.execute(httpRequest);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				strResult = EntityUtils.toString(httpResponse.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return strResult;
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent returning the newest intent.
		this.setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The task is stopped first; nulling startProgress next makes any tick already queued on
		// the UI thread return early.
		if (startAutoTask != null) {
			startAutoTask.stop(true);
			startAutoTask = null;
		}
		startProgress = null;
		layout.removeAllViews();
		// The background is released after the child views are removed, and layout is then nulled.
		ImageUtil.releaseDrawable(layout.getBackground());

		layout = null;
		System.gc();
	}

	/**
	 * 跳转至登陆界面
	 */
	private void goToLoginActivity() {

		Intent intent = new Intent();
		intent.setClass(this, DoudizhuRoomListActivity.class);
		// The room list receives auto_login set to true.
		intent.putExtra("auto_login", true);
		startActivity(intent);
		DataEyeLogin();
		try {

			// Any exception from finishSelf is swallowed; the room list has already been started
			// by then.
			finishSelf();
		} catch (Exception e) {
		}
	}

	/** 【方法】 首界面的启动 */
	private void DataEyeLogin() {

	}

	// 检查指定服务是否在运行
	private boolean isServiceRunning(Context context, String className) {
		// Compares each running service's class name to className exactly and stops at the first
		// match; an empty list or no match gives false.
		boolean isRunning = false;
		List<ActivityManager.RunningServiceInfo> serviceList = ((ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE);
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {
				if (serviceList.get(i).service.getClassName().equals(className)) {
					isRunning = true;
					break;
				}
			}
			Log.i("isServiceRunning", "service is running?==" + isRunning);
			return isRunning;
		}
		return false;

	}
}
