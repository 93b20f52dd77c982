/*
 * Shows the double-stake room grid between the shared top and bottom menu bars. onCreate builds
 * the grid and its DoublePlayRoomAdapter, and onStart pushes fresh player info from DdzJniFunction
 * into MainMenuBar unless Database.ISWCHAT is set. onResume attaches a new adapter and, when
 * Database.isBgMusicChange is set, plays or stops the background music and clears that flag. Back
 * returns to DoudizhuRoomListActivity, and onDestroy releases the menu bars, images and adapter.
 */
package com.lorbetec.ddzdj.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.adapter.DoublePlayRoomAdapter;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.ui.view.TopMenuBar;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.PreferenceHelper;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

/**
 * 双额外金场界面
 * 
 */
public class DoublePlayActivity extends BaseActivity{
	private RelativeLayout roomListLayout, roomLayout;
	private GridView roomListGridView;
	private DoublePlayRoomAdapter mDoublePlayRoomAdapter;
	private MainMenuBar mMainMenuBar;
	private TopMenuBar topmenu;
	/**
	 * Public flag; in this class it is only reset to false in onDestroy.
	 */
	public boolean cutGame = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.free_play);
		initView();
		TopMenuBar.returnRoom();
	}

	private void initView() {
		roomListGridView = (GridView) findViewById(R.id.room_list_grid_view);
		roomListLayout = (RelativeLayout) findViewById(R.id.room_list_layout);
		roomListLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.home_background, true));
		roomLayout = (RelativeLayout) this.findViewById(R.id.room_grid_layout);
		roomLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.unit_rooms_bg, true));
		mst.adjustView(roomListLayout);
		mMainMenuBar = (MainMenuBar) this.findViewById(R.id.main_page_bottom_rl);
		topmenu = (TopMenuBar) this.findViewById(R.id.main_page_top_rl);
		setListViewData();
	}

	// 为Gridview设置数据
	private void setListViewData() {
		topmenu = (TopMenuBar) this.findViewById(R.id.main_page_top_rl);
		topmenu.setTopBg(R.drawable.double_play_ico);
		mDoublePlayRoomAdapter = new DoublePlayRoomAdapter(this);
		roomListGridView.setAdapter(mDoublePlayRoomAdapter);
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			if (!Database.ISWCHAT) {
				ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
				MainMenuBar.setInfo(myInfo);
				// The grid is redrawn after the menu bar takes the new info.
				mDoublePlayRoomAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A new adapter on each resume, so the grid is built again every time the screen comes to
		// the front.
		mDoublePlayRoomAdapter = new DoublePlayRoomAdapter(this);
		roomListGridView.setAdapter(mDoublePlayRoomAdapter);
		if (Database.isBgMusicChange) {
			playOrStopBgMusic();
			Database.isBgMusicChange = false;
		}
	}

	private void playOrStopBgMusic() {
		// A delay of 0 queues the change on ScheduledTask instead of running it inside onResume.
		// The jingyin preference, false by default, chooses between stopping the music and playing
		// dt_bg.
		ScheduledTask.addDelayTask(new AutoTask() {

			@Override
			public void run() {
				AudioPlayUtils.isPlay = true;
				boolean isMute = PreferenceHelper.getMyPreference().getSetting().getBoolean("jingyin", false);
				if (isMute) {
					AudioPlayUtils.getInstance().stopBgMusic();
				} else {
					AudioPlayUtils.getInstance().playBgMusic(R.raw.dt_bg);
				}
			}
		}, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent intent = new Intent();
				// Back opens the room list before finishing this screen, then still passes the key
				// to the base handler.
				intent.setClass(DoublePlayActivity.this, DoudizhuRoomListActivity.class);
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
		try {
			if (mMainMenuBar != null) {
				mMainMenuBar.onDestroy();
				mMainMenuBar = null;
			}
			if (topmenu != null) {
				topmenu.onDestroy();
				topmenu = null;
			}
			cutGame = false;
			// Image cache entries are keyed by resource id as a string.
			ImageUtil.clearImageWeakMap(R.drawable.zydz_pressed + "");
			ImageUtil.clearImageWeakMap(R.drawable.zydz_room_bg + "");
			ImageUtil.releaseDrawable(roomListLayout.getBackground());
			ImageUtil.releaseDrawable(roomLayout.getBackground());
			// Any exception in this block skips the remaining cleanup, including
			// ActivityPool.remove, and is only printed.
			mDoublePlayRoomAdapter.onDestroy();
			mDoublePlayRoomAdapter = null;
			roomLayout = null;
			roomListLayout = null;
			roomListGridView = null;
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
