/*
 * Shows the nine levels of the rush mode as a grid, with a lock or unlock background on each level
 * button taken from DdzJniFunction.ddzProjectmanager_PlayModeTry. onStart posts message 22200 to
 * the handler. That message rebuilds the Room list, gives the grid a fresh adapter and refreshes
 * the top-bar user info. The reset button posts 22100, which asks for confirmation and then closes
 * levels on a background thread before posting 22300 to redraw the grid. Tapping an unlocked level
 * opens PersonnalDoudizhuActivity, and onDestroy releases every background drawable the page
 * handed to its views.
 */
package com.lorbetec.ddzdj.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.ui.dialog.GameDialog;
import com.lorbetec.ddzdj.ui.dialog.SingleDialog;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.ui.view.TopMenuBar;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.LogUtil;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.lorbetec.ddzdj.vo.Room;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

/**
 * 闯关玩法的关卡列表页面
 */
@SuppressLint({ "WorldReadableFiles", "HandlerLeak" })
public class RushDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "RushDetailActivity";
	private RoomListAdapter roomListAdapter;
	private GridView roomListGridView;
	private RelativeLayout roomListLayout;
	// Cleared while the reset thread runs its close loop, so a second confirmation during that
	// time skips the loop.
	private boolean canClick = true;
	public boolean cutGame = false;
	private ViewHolder holder;
	// Maps a grid position to the row view inflated for it, so each position is inflated once and
	// reused afterwards; case 22200 creates it before the adapter exists, because getView reads it
	// without a null check.
	private Map<Integer, View> digitalViewMap;

	private List<Room> rooms = new ArrayList<Room>();

	private Handler mHandler;
	private int page;

	private Timer creatAT;
	// Label drawables for levels one to nine; initRooms reads index i for room i, so this array
	// needs at least nine entries.
	private int[] imageID = {R.drawable.one_num_normal,
			R.drawable.two_num_normal, R.drawable.three_num_normal,
			R.drawable.four_normal, R.drawable.five_normal,
			R.drawable.six_normal, R.drawable.seven_normal,
			R.drawable.eight_normal, R.drawable.nine_normal};
	
	// Buttons whose backgrounds this page set; each is released before being replaced and again in
	// onDestroy.
	private Set<Button> imageViewSet = new HashSet<Button>();
	// Holds soft references to every StateListDrawable built for a button; it only grows until
	// onDestroy clears it.
	private Set<SoftReference<Drawable>> drawCacheSet = new HashSet<SoftReference<Drawable>>();
	private Set<TextView> textViewSet = new HashSet<TextView>();
	// Read from the launching intent; it prefixes the statistics event id and the payment label
	// for each level.
	private String roomName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rush_detail_play);
		roomName = getIntent().getExtras().getString("roomName");
		// The rooms are built before the handler exists; the 22200 message later rebuilds them
		// again.
		initRooms();
		initView();
		initHandler();
		roomListLayout = (RelativeLayout) findViewById(R.id.room_list_layout);
		roomListLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.home_background, true));
		mst.adjustView(roomListLayout);
	}

	// Appends nine rooms whose codes come from Database.RUSHROOM combined with the index, so
	// calling it on a non-empty list would add duplicates; case 22200 swaps in a new list first.
	private void initRooms() {
		for (int i = 0; i < 9; i++) {
			Room room = new Room();
			room.setCode(Database.RUSHROOM + i + 1);
			room.setRoomItem(imageID[i]);
			rooms.add(room);
		}
	}

	// Anonymous Handler created in onCreate, so it runs on the main thread; background work posts
	// 22300 here to touch the adapter safely.
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(final Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 22100:
					// 确认后关闭除第一关外的所有关卡，重新闯关
					GameDialog dialog = new GameDialog(
							RushDetailActivity.this) {
						@Override
						public void okClick() {
							// Closing levels goes through native calls off the UI thread; the loop
							// starts at 1, so the first level (i = 0) stays open while the other
							// eight are closed.
							Thread thread = new Thread() {
								public void run() {
									if (canClick) {
										canClick = false;
										for (int i = 1; i < 9; i++) {
											DdzJniFunction
													.ddzProjectmanager_ClosePlayMode(Database.RUSHROOM
															+ i + 1);
										}
										// The adapter can only be refreshed on the main thread, so
										// the worker posts 22300 instead of calling
										// notifyDataSetChanged itself.
										mHandler.sendEmptyMessage(22300);
										canClick = true;
									}
								}
							};
							thread.start();
							// The dialog closes at once; the close loop carries on in the thread
							// after that.
							dismiss();
						}
					};
					dialog.show();
					dialog.setText("亲，你太牛了，确定要重新关闭再闯一次么？");
					dialog.setCancelText("不需要");
					dialog.setOkText("必须的");
					break;
				case 22200:
					// 初始化房间列表
					rooms = new ArrayList<Room>();
					initRooms();
					digitalViewMap = new HashMap<Integer, View>();
					setListViewData();
					// Reloads the user record so the top bar shows current coins after returning
					// from a game.
					ddzUserInfo myInfo = DdzJniFunction
							.ddzProjectmanager_GetMyInfo(1);	
					MainMenuBar.setInfo(myInfo);
					LogUtil.logD(TAG, "初始化房间列表,用户金币：" + myInfo.m_Score);
					break;
				// The rows come from digitalViewMap, and getView sets their button backgrounds
				// again on each call, so this refreshes the lock state of every level.
				case 22300:
					roomListAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			}
		};
	}

	private void initView() {
		TopMenuBar topMenuBar = (TopMenuBar) findViewById(R.id.main_page_top_rl);
		// 初始化房间
		roomListGridView = (GridView) findViewById(R.id.room_list_grid_view);
		findViewById(R.id.rush_again).setOnClickListener(this);
		findViewById(R.id.rush_prize).setOnClickListener(this);
	}

	private void setListViewData() {
		roomListAdapter = new RoomListAdapter();
		roomListGridView.setAdapter(roomListAdapter);
	}

	@Override
	protected void onStart() {

		super.onStart();
		try {
			// When Database.ISWCHAT is set, 22200 is not posted and no adapter is attached on this
			// start.
			if (!Database.ISWCHAT) {
				// 初始化房间列表
				mHandler.sendEmptyMessage(22200);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.rush_prize:
			mHandler.sendEmptyMessage(22000);
			break;
		case R.id.rush_again:// 关闭停止再开
			mHandler.sendEmptyMessage(22100);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (creatAT != null) {
			creatAT.cancel();
			creatAT = null;
		}
		if (imageViewSet!=null) {
			for (Button button : imageViewSet) {
				ImageUtil.releaseDrawable(button.getBackground());
			}
			imageViewSet.clear();
			imageViewSet = null;
		}
		
		if (textViewSet!=null) {
			for (TextView textView : textViewSet) {
				ImageUtil.releaseDrawable(textView.getBackground());
			}
			textViewSet.clear();
			textViewSet = null;
		}
		
		if (drawCacheSet!=null) {
			drawCacheSet.clear();
			drawCacheSet=null;
		}
		
		// Assumes onCreate assigned roomListLayout; its background came from
		// ImageUtil.getResDrawable and is released here.
		ImageUtil.releaseDrawable(roomListLayout.getBackground());
		roomListLayout = null;
		roomListAdapter = null;
		roomListGridView = null;
		if (digitalViewMap != null) {
			digitalViewMap.clear();
			digitalViewMap = null;
		}
		if (rooms != null) {
			rooms.clear();
			rooms = null;
		}
		imageID = null;
		if (textViewSet != null) {
			textViewSet.clear();
			textViewSet = null;
		}
		textViewSet = null;
		imageViewSet = null;
		// Drops this activity from the shared ActivityPool registry.
		ActivityPool.remove(this);
		ImageUtil.logImageMapSize();
		System.gc();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// Inner adapter over the activity's rooms field, so replacing that list in 22200 also changes
	// what getCount and getItem see.
	private class RoomListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public RoomListAdapter() {
			mInflater = LayoutInflater
					.from(RushDetailActivity.this);
		}

		public int getCount() {
			return rooms.size();
		}

		public Object getItem(int position) {
			return rooms.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Ignores convertView: a position already in digitalViewMap returns that view after
		 * resetting its button background; otherwise a row is inflated, set up, tagged with a new
		 * holder and stored in the map.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (digitalViewMap.containsKey(position)
					&& digitalViewMap.get(position) != null) {
				holder = (ViewHolder) digitalViewMap.get(position).getTag();
				if (DdzJniFunction.ddzProjectmanager_PlayModeTry(rooms
						.get(position).getCode()) != -1) {
					// 已开启关卡的按钮背景
					Drawable id_normal = ImageUtil.getResDrawable(
							R.drawable.rush_item, true);
					Drawable id_pressed = ImageUtil.getResDrawable(
							R.drawable.rush_item_pressed, true);
					StateListDrawable stateListDrawable = new StateListDrawable();
					// The pressed-and-enabled state is added first because StateListDrawable uses
					// the first state set that matches; in the reverse order, the enabled-only
					// entry would also match while pressed.
					stateListDrawable.addState(
							new int[] { android.R.attr.state_pressed,
									android.R.attr.state_enabled }, id_pressed);
					stateListDrawable.addState(
							new int[] { android.R.attr.state_enabled },
							id_normal);
					// Only buttons already tracked have a background from this page to release
					// before it is replaced.
					if (imageViewSet.contains(holder.rightBtn)) {
						ImageUtil.releaseDrawable(holder.rightBtn.getBackground());
					}
					imageViewSet.add(holder.rightBtn);
					SoftReference<Drawable> softRef=new SoftReference<Drawable>(stateListDrawable);
					drawCacheSet.add(softRef);
					holder.rightBtn.setBackgroundDrawable(softRef.get());
					
				} else {
					// 未开启关卡的按钮背景
					Drawable id_normal = ImageUtil.getResDrawable(
							R.drawable.rush_item1, true);
					Drawable id_pressed = ImageUtil.getResDrawable(
							R.drawable.rush_item1_pressed, true);
					StateListDrawable stateListDrawable = new StateListDrawable();
					stateListDrawable.addState(
							new int[] { android.R.attr.state_pressed,
									android.R.attr.state_enabled }, id_pressed);
					stateListDrawable.addState(
							new int[] { android.R.attr.state_enabled },
							id_normal);
					if (imageViewSet.contains(holder.rightBtn)) {
						ImageUtil.releaseDrawable(holder.rightBtn.getBackground());
					}
					imageViewSet.add(holder.rightBtn);
					SoftReference<Drawable> softRef=new SoftReference<Drawable>(stateListDrawable);
					drawCacheSet.add(softRef);
					holder.rightBtn.setBackgroundDrawable(softRef.get());
				}
				return digitalViewMap.get(position);
			} else {
				holder = new ViewHolder();
			}
			// Inflating with a null parent leaves the row's layout params unset; mst.adjustView
			// then scales the row's main layout.
			convertView = mInflater.inflate(R.layout.special_play_item, null);
			RelativeLayout la = ((RelativeLayout) convertView
					.findViewById(R.id.mainview));
			mst.adjustView(la);
			
			holder.rightBtn = (Button) convertView.findViewById(R.id.roomsview);
			holder.level = (TextView) convertView
					.findViewById(R.id.color_text_view);
			
			// A newly inflated TextView is not in the set yet, so this release only applies if the
			// same view instance is seen again.
			if (textViewSet.contains(holder.level)) {
				ImageUtil.releaseDrawable(holder.level.getBackground());
			}
			textViewSet.add(holder.level);
			
			holder.level.setBackgroundDrawable(ImageUtil.getResDrawable(rooms
					.get(position).getRoomItem(), true));
			LogUtil.logD(TAG, "房间code:" + rooms.get(position).getCode()
					+ "开启状态(-1:未开启，其他表示开启):"
					+ DdzJniFunction.ddzProjectmanager_PlayModeTry(rooms
							.get(position).getCode()));
			// A result of -1 from PlayModeTry means the level is still locked, according to the
			// log text above; any other value counts as unlocked.
			if (DdzJniFunction.ddzProjectmanager_PlayModeTry(rooms
					.get(position).getCode()) != -1) {
				// 已开启关卡的按钮背景
				Drawable id_normal = ImageUtil.getResDrawable(
						R.drawable.rush_item, true);
				Drawable id_pressed = ImageUtil.getResDrawable(
						R.drawable.rush_item_pressed, true);
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(
						new int[] { android.R.attr.state_pressed,
								android.R.attr.state_enabled }, id_pressed);
				stateListDrawable.addState(
						new int[] { android.R.attr.state_enabled }, id_normal);
				if (imageViewSet.contains(holder.rightBtn)) {
					ImageUtil.releaseDrawable(holder.rightBtn.getBackground());
				}
				imageViewSet.add(holder.rightBtn);
				SoftReference<Drawable> softRef=new SoftReference<Drawable>(stateListDrawable);
				drawCacheSet.add(softRef);
				holder.rightBtn.setBackgroundDrawable(softRef.get());
				
			} else {
				// 未开启关卡的按钮背景
				Drawable id_normal = ImageUtil.getResDrawable(
						R.drawable.rush_item1, true);
				Drawable id_pressed = ImageUtil.getResDrawable(
						R.drawable.rush_item1_pressed, true);
				StateListDrawable stateListDrawable = new StateListDrawable();
				stateListDrawable.addState(
						new int[] { android.R.attr.state_pressed,
								android.R.attr.state_enabled }, id_pressed);
				stateListDrawable.addState(
						new int[] { android.R.attr.state_enabled }, id_normal);
				if (imageViewSet.contains(holder.rightBtn)) {
					ImageUtil.releaseDrawable(holder.rightBtn.getBackground());
				}
				imageViewSet.add(holder.rightBtn);
				SoftReference<Drawable> softRef=new SoftReference<Drawable>(stateListDrawable);
				drawCacheSet.add(softRef);
				holder.rightBtn.setBackgroundDrawable(softRef.get());
			}
			// The listener captures position, so each cached row keeps acting on its own level.
			holder.rightBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Click throttling shared through Database.LAST_CLICK_TIME: a tap within
					// Database.ALLOW_TIME_SLOT of the last accepted tap is ignored. For example,
					// with a slot of 500 ms, a tap 300 ms later does nothing.
					long nowTime = System.currentTimeMillis();
					if (nowTime - Database.LAST_CLICK_TIME > Database.ALLOW_TIME_SLOT) {
						Database.LAST_CLICK_TIME = nowTime;
					} else {
						return;
					}
					// Locked level: only shows a notice.
					if (DdzJniFunction.ddzProjectmanager_PlayModeTry(rooms
							.get(position).getCode()) == -1) {
						SingleDialog single = new SingleDialog(RushDetailActivity.this);
						single.show();
						single.setText("亲，还未闯到当前关哦！");
					} else if (DdzJniFunction
							.ddzProjectmanager_PlayModeTry(Database.RUSHROOM) == -1) {
						// The first rush room is locked, so entry goes to fast pay for
						// Database.RUSHLIMITE minus the current score, with the payment labelled
						// by the room name and level number.
						ddzUserInfo myInfo = DdzJniFunction
								.ddzProjectmanager_GetMyInfo(1);
						PayFactory.gotoFastPay(2, 1, Database.RUSHLIMITE - myInfo.m_Score, roomName + (position+1), true, null);
						return;
					} else {
						// Event id is the room name plus the 1-based level number, e.g. position 0
						// gives roomName + "1".
						String eventId = roomName + (position+1);
						StatisticsUtils.dCAgentOnEvent(eventId);
						// Room type 2, the selected play mode and Database.JOIN_ROOM are all set
						// before the game activity starts, which reads shared Database state.
						Database.ROOMTYPE = 2;
						DdzJniFunction
								.ddzProjectmanager_SetCurrentPlayMode(rooms
										.get(position).getCode());
						Database.JOIN_ROOM = rooms.get(position);
						Intent intent = new Intent();
						intent.setClass(RushDetailActivity.this,
								PersonnalDoudizhuActivity.class);
						startActivity(intent);
					}
				}
			});
			// The holder rides on the view as its tag, so the cached branch can get its button
			// back later.
			convertView.setTag(holder);
			digitalViewMap.put(position, convertView);
			return convertView;
		}
	}

	// getView fills only level and rightBtn.
	public class ViewHolder {
		public TextView level;
		public ImageView leftImageView;
		public TextView stovestuff;
		public Button rightBtn;
	}
}
