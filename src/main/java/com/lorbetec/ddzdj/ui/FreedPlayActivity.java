/*
 * Free-play room list screen: it shows the free-play room grid under the same top and bottom menu
 * bars as the hall, with its own backgrounds. onCreate builds the views and a first adapter.
 * onStart refreshes the player info and that adapter unless Database.ISWCHAT is set, and onResume
 * then replaces the adapter with a new one each time. Back returns to DoudizhuRoomListActivity and
 * finishes this screen, and onDestroy releases the bars, the adapter and the image resources.
 */
package com.lorbetec.ddzdj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.adapter.FreePlayRoomAdapter;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.ui.view.TopMenuBar;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.PreferenceHelper;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

/**
 * 自由场房间列表
 */
@SuppressLint({ "WorldReadableFiles", "HandlerLeak" })
public class FreedPlayActivity extends BaseActivity {

	public boolean cutGame = false;
	private GridView roomListGridView; // 房间列表
	private RelativeLayout roomListLayout, roomLayout;
	private MainMenuBar mMainMenuBar;
	private TopMenuBar topmenu;
	private FreePlayRoomAdapter mFreePlayRoomAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.free_play);
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		roomListGridView = (GridView) findViewById(R.id.room_list_grid_view);

		roomListLayout = (RelativeLayout) this
				.findViewById(R.id.room_list_layout);
		roomListLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.home_background, true));

		roomLayout = (RelativeLayout) this.findViewById(R.id.room_grid_layout);
		roomLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.unit_rooms_bg, true));

		// The scaler adjusts the outer layout only after both backgrounds are set.
		mst.adjustView(roomListLayout);

		// 初始化菜单栏
		mMainMenuBar = (MainMenuBar) findViewById(R.id.main_page_bottom_rl);

		// 初始 化顶部菜单
		topmenu = (TopMenuBar) findViewById(R.id.main_page_top_rl);
		// The grid adapter and the top bar background are set up before TopMenuBar.returnRoom is
		// called.
		setListViewData();
		TopMenuBar.returnRoom();

	}

	/**
	 * 给列表设置数据
	 */
	private void setListViewData() {
		// 初始 化顶部菜单
		topmenu = (TopMenuBar) findViewById(R.id.main_page_top_rl);
		topmenu.setTopBg(R.drawable.free_play_ico);
		// This first adapter serves only until onResume, which installs a new one.
		mFreePlayRoomAdapter = new FreePlayRoomAdapter(this);

		roomListGridView.setAdapter(mFreePlayRoomAdapter);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// ISWCHAT holds only for the WeChat trip; WXEntryActivity clears it when it closes.
			if (!Database.ISWCHAT) { // 微信返回时不刷新
				// Skipped while Database.ISWCHAT is true. Otherwise native player info is pushed
				// to the menu bar and the current adapter is told to redraw; exceptions are
				// printed and ignored.
				ddzUserInfo myInfo = DdzJniFunction
						.ddzProjectmanager_GetMyInfo(1);
				MainMenuBar.setInfo(myInfo);
				mFreePlayRoomAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Same scheduling and "jingyin" check as the hall screen: with no delay, it stops background
	// music when muted and otherwise plays dt_bg.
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

	public void onResume() {

		super.onResume();

		// A fresh adapter on every resume rebuilds the room list from scratch after returning from
		// a game or another screen.
		mFreePlayRoomAdapter = new FreePlayRoomAdapter(this);
		roomListGridView.setAdapter(mFreePlayRoomAdapter);
		if (Database.isBgMusicChange) {
			playOrStopBgMusic();
			Database.isBgMusicChange = false;
		}

	}

	/**
	 * 监听Back键按下事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				// Back opens the hall and finishes this screen before the key is passed on to the
				// default handling.
				Intent intent = new Intent();
				intent.setClass(this, DoudizhuRoomListActivity.class);
				startActivity(intent);
				finishSelf();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All cleanup sits in one try block, so an exception at any step skips the steps after it.
		try {
			if (mMainMenuBar != null) {
				mMainMenuBar.onDestroy();
				mMainMenuBar = null;
			}
			if (topmenu != null) {
				topmenu.onDestroy();
				topmenu = null;
			}

			mFreePlayRoomAdapter.onDestroy();
			mFreePlayRoomAdapter = null;
			// The cached images are keyed by their resource id as a decimal string, so the same
			// form is used to clear them.
			ImageUtil.clearImageWeakMap(R.drawable.zydz_pressed + "");
			ImageUtil.clearImageWeakMap(R.drawable.zydz_room_bg + "");
			ImageUtil.releaseDrawable(roomListLayout.getBackground());
			ImageUtil.releaseDrawable(roomLayout.getBackground());
			// Removes this screen from ActivityPool so a later exitApp does not try to close it
			// again.
			ActivityPool.remove(this);
			ImageUtil.logImageMapSize();
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
