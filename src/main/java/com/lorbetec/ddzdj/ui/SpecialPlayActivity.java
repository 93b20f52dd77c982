/*
 * Shows a grid of special-play rooms built from a fixed list of room codes, and routes a tap on a
 * room into the game screen or into a coin check and payment flow. Each time onStart runs (unless
 * Database.ISWCHAT is set), it posts message 24000 to the static handler. The handler rebuilds the
 * room list, clears the per-position view cache, installs a fresh adapter and refreshes the menu
 * bar from native user info. Each item's digit images and button look depend on the native
 * play-mode state for its room code. Drawables and views are tracked in sets so onDestroy can
 * release their backgrounds.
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
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.dialog.SingleDialog;
import com.lorbetec.ddzdj.ui.dialog.SpGameDialog;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.ui.view.TopMenuBar;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.PreferenceHelper;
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

@SuppressLint({ "WorldReadableFiles", "HandlerLeak" })
public class SpecialPlayActivity extends BaseActivity implements
		View.OnClickListener {

	public boolean cutGame = false;

	// Room codes in display order; initRooms gives index i the level i+1 and the image imageID[i],
	// and the codes are passed as-is to the native play-mode functions.
	private int[] roomsCode = new int[] { 4010, 4020, 4030, 4040, 4050, 4060,
			4070, 4080, 4090, 4100 };
	private List<Room> rooms = new ArrayList<Room>();
	// Digit images by room index; initRooms reads only the first roomsCode.length (10) entries, so
	// index 10 is not read there.
	private int[] imageID = new int[] { R.drawable.one_num_normal,
			R.drawable.two_num_normal, R.drawable.three_num_normal,
			R.drawable.four_normal, R.drawable.five_normal,
			R.drawable.six_normal, R.drawable.seven_normal,
			R.drawable.eight_normal, R.drawable.nine_normal,
			R.drawable.one_num_normal, R.drawable.one_num_normal };




	private RelativeLayout roomListLayout;
	private GridView roomListGridView;
	private TextView descriptionText;

	// Shared by all getView calls and overwritten on each one, so it only ever holds the holder of
	// the item built or fetched last.
	private ViewHolder holder;
	// Maps grid position to its inflated item view; the handler creates it before installing an
	// adapter, which getView relies on because it dereferences the map without a null check.
	private Map<Integer, View> digitalViewMap;

	// Static so other code can post the refresh message; it is reassigned on every onCreate and
	// set to null in onDestroy.
	public static Handler mHandler;
	// Buttons and text views whose backgrounds onDestroy hands to ImageUtil.releaseDrawable;
	// drawCacheSet only keeps soft references to the state-list backgrounds built in getView.
	private Set<Button> imageViewSet = new HashSet<Button>();
	private Set<SoftReference<Drawable>> drawCacheSet = new HashSet<SoftReference<Drawable>>();
	private Set<TextView> textViewSet = new HashSet<TextView>();

	// Replaced with a new instance on each refresh and cleared in onDestroy so the static field
	// does not keep the activity reachable.
	private static RoomListAdapter roomListAdapter;

	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getId();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.special_play);
		// The handler and grid view must exist before onStart posts 24000, because the handler's
		// refresh path calls setListViewData, which sets the adapter on roomListGridView.
		initHandler();
		initView();
		roomListLayout = (RelativeLayout) findViewById(R.id.room_list_layout);
		roomListLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.home_background, true));

		descriptionText = (TextView) findViewById(R.id.discrip_text);
		descriptionText.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.surprised_prize_text, true));
		mst.adjustView(roomListLayout);
		TopMenuBar.returnRoom();
	}

	

	// Appends to rooms without clearing it, so the caller must supply an empty list; the handler
	// replaces it first. Example: i = 0 gives code 4010, image one_num_normal and level 1; i = 9
	// gives code 4100 and level 10.
	private void initRooms() {
		for(int i=0;i<roomsCode.length;i++){
			Room room = new Room();
			room.setCode(roomsCode[i]);
			room.setRoomItem(imageID[i]);
			room.setLevel(i+1);
			rooms.add(room);
		}
	}

	// On message 24000 the order matters: rooms and digitalViewMap are reset before the new
	// adapter is set, so every item view is inflated again and reflects the current native room
	// states. The user info is then fetched from native code and pushed to MainMenuBar.
	public void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 24000:
					rooms = new ArrayList<Room>();
					initRooms();
					holder = null;
					digitalViewMap = new HashMap<Integer, View>();
					setListViewData();
					//设置屏幕显示信息
					ddzUserInfo info=DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
					MainMenuBar.setInfo(info);
					break;
				default:
					break;
				}
			}
		};
	}


	private void initView() {
		((TopMenuBar) findViewById(R.id.main_page_top_rl)).setTopBg(R.drawable.special_play_ico);
		roomListGridView = (GridView) findViewById(R.id.room_list_grid_view);
	}

	// A new adapter makes the grid ask for every item again; together with the cleared map, this
	// forces all item views to be rebuilt.
	private void setListViewData() {
		roomListAdapter = null;
		roomListAdapter = new RoomListAdapter();
		roomListGridView.setAdapter(roomListAdapter);
	}

	// The refresh is posted rather than run inline, so it runs on a later pass of the main loop;
	// it is skipped while Database.ISWCHAT is true, and any exception while posting is printed and
	// swallowed.
	@Override
	protected void onStart() {
		super.onStart();
		try {
			if (!Database.ISWCHAT) {
				mHandler.sendEmptyMessage(24000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Music is re-applied only when another screen has raised Database.isBgMusicChange; the flag
	// is cleared here so later resumes do nothing.
	@Override
	public void onResume() {
		super.onResume();
		if (Database.isBgMusicChange) {
			playOrStopBgMusic();
			Database.isBgMusicChange = false;
		}
	}

	// Runs through ScheduledTask with zero delay. It always sets AudioPlayUtils.isPlay first. If
	// the "jingyin" setting is true, it stops the background music; if that setting is false or
	// absent, it plays dt_bg.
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
		}, 0L);
	}

	@Override
	public void onClick(View view) {
		view.getId();
	}

	// Each tracked view's background is released before the sets are dropped, and the static
	// handler and adapter are set to null so they stop referencing this activity. Every step is
	// inside one try, so an exception partway through, for example from a view that is already
	// null, skips the rest, including ActivityPool.remove.
	@Override
	protected void onDestroy() {
		super.onDestroy();

		try {
				if (imageViewSet != null) {
					for (Button imageView : imageViewSet) {
						ImageUtil.releaseDrawable(imageView.getBackground());
					}
					imageViewSet.clear();
					imageViewSet = null;
				}
				if (textViewSet != null) {
					for (TextView textView : textViewSet) {
						ImageUtil.releaseDrawable(textView.getBackground());
					}
					textViewSet.clear();
					textViewSet = null;
				}
				if (drawCacheSet != null) {
					drawCacheSet.clear();
				}
				if (rooms != null) {
					rooms.clear();
					rooms = null;
				}
				if (digitalViewMap != null) {
					digitalViewMap.clear();
					digitalViewMap = null;
				}
	
				drawCacheSet = null;
				roomsCode = null;
				imageID = null;
	
				if (rooms != null) {
					rooms.clear();
					rooms = null;
				}
	
	
				roomsCode = null;
				imageID = null;
				ImageUtil.releaseDrawable(descriptionText.getBackground());
				descriptionText = null;
				roomListGridView = null;
				mHandler = null;
				holder = null;
				roomListAdapter = null;
				imageID = null;
				ActivityPool.remove(this);
				ImageUtil.releaseDrawable(roomListLayout.getBackground());
				roomListLayout.removeAllViews();
				roomListLayout = null;
				mst = null;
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

	// Back opens DoudizhuRoomListActivity and finishes this screen, then still passes the event on
	// to super.onKeyDown; other keys go straight to super.
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				Intent intent=new Intent();
				intent.setClass(this,DoudizhuRoomListActivity.class);
				startActivity(intent);
				finishSelf();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	// Backed directly by the activity's rooms list, so the item count is the list size and each
	// item id is its position.
	private class RoomListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public RoomListAdapter() {
			mInflater = LayoutInflater.from(SpecialPlayActivity.this);
		}

		@Override
		public int getCount() {
			return SpecialPlayActivity.this.rooms.size();
		}

		@Override
		public Object getItem(int position) {
			return SpecialPlayActivity.this.rooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Ignores convertView and caches exactly one view per position in digitalViewMap. An item
		 * is therefore inflated once per refresh, and its digits and button look stay as they were
		 * at build time until the handler runs again.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View digitalView = null;
			if (digitalViewMap.containsKey(position)
					&& digitalViewMap.get(position) != null) {
				holder = (ViewHolder) digitalViewMap.get(position).getTag();
				digitalView = digitalViewMap.get(position);
			} else {
				holder = new ViewHolder();
				digitalView = mInflater.inflate(R.layout.special_play_item,
						null);
				RelativeLayout la = (RelativeLayout) digitalView
						.findViewById(R.id.mainview);
				mst.adjustView(la);
				holder.rightBtn = (Button) digitalView
						.findViewById(R.id.roomsview);
				holder.level = (TextView) digitalView
						.findViewById(R.id.color_text_view);
				holder.level1 = (TextView) digitalView
						.findViewById(R.id.color_text1_view);
				// Code 4100 (index 9) shows two digit images: level gets imageID[9], which is
				// one_num_normal, and level1 gets zero_normal.
				if(rooms.get(position).getCode()==4100){
					if (holder.level1.getVisibility() == View.GONE) {
						holder.level1.setVisibility(View.VISIBLE);
					}
					holder.level.setBackgroundDrawable(ImageUtil.getResDrawable(
							rooms.get(position).getRoomItem(), true));
					holder.level1.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.zero_normal, true));
				}else if(rooms.get(position).getCode()==4100){
					if (holder.level1.getVisibility() == View.GONE) {
						holder.level1.setVisibility(View.VISIBLE);
					}
					holder.level.setBackgroundDrawable(ImageUtil.getResDrawable(
							rooms.get(position).getRoomItem(), true));
					holder.level1.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.one_num_normal, true));
				}else {
					// Every other code shows one digit, so level1 is hidden. A text view that is
					// already tracked has its old background released before the new one is set.
					if (holder.level1.getVisibility() == View.VISIBLE) {
						holder.level1.setVisibility(View.GONE);
					}
					if (textViewSet.contains(holder.level)) {
						ImageUtil.releaseDrawable(holder.level.getBackground());
					}
					textViewSet.add(holder.level);
					holder.level.setBackgroundDrawable(ImageUtil.getResDrawable(
							rooms.get(position).getRoomItem(), true));
				}
				
				// 按房间状态设置按钮背景
				int roomState = DdzJniFunction
						.ddzProjectmanager_PlayModeTry(rooms.get(position)
								.getCode());
				// State 2 uses the rush_item pair, -1 uses rush_item1 and 0 uses
				// sp_normal/sp_pressed; any other value leaves the button with its layout
				// background and untracked.
				if (roomState == 2) {
					Drawable idNormal = ImageUtil.getResDrawable(
							R.drawable.rush_item, true);
					Drawable idPressed = ImageUtil.getResDrawable(
							R.drawable.rush_item_pressed, true);
					StateListDrawable bg = new StateListDrawable();
					// The pressed+enabled state is added before the plain enabled state because
					// StateListDrawable uses the first matching entry; in the reverse order, the
					// pressed image would never show.
					bg.addState(new int[] { android.R.attr.state_pressed,
							android.R.attr.state_enabled }, idPressed);
					bg.addState(new int[] { android.R.attr.state_enabled },
							idNormal);
					if (imageViewSet.contains(holder.rightBtn)) {
						ImageUtil.releaseDrawable(holder.rightBtn
								.getBackground());
					}
					imageViewSet.add(holder.rightBtn);
					// reference.get() cannot be null here, since bg is still strongly held by the
					// local variable.
					SoftReference<Drawable> reference = new SoftReference<Drawable>(
							bg);
					drawCacheSet.add(reference);
					holder.rightBtn.setBackgroundDrawable(reference.get());
				} else {// 其他状态
					if (roomState == -1) {
						Drawable idNormal = ImageUtil.getResDrawable(
								R.drawable.rush_item1, true);
						Drawable idPressed = ImageUtil.getResDrawable(
								R.drawable.rush_item1_pressed, true);
						StateListDrawable bg = new StateListDrawable();
						bg.addState(new int[] { android.R.attr.state_pressed,
								android.R.attr.state_enabled }, idPressed);
						bg.addState(new int[] { android.R.attr.state_enabled },
								idNormal);
						if (imageViewSet.contains(holder.rightBtn)) {
							ImageUtil.releaseDrawable(holder.rightBtn
									.getBackground());
						}
						imageViewSet.add(holder.rightBtn);
						SoftReference<Drawable> reference = new SoftReference<Drawable>(
								bg);
						drawCacheSet.add(reference);
						holder.rightBtn.setBackgroundDrawable(reference.get());
					}
					if (roomState == 0) {
						Drawable idNormal = ImageUtil.getResDrawable(
								R.drawable.sp_normal, true);
						Drawable idPressed = ImageUtil.getResDrawable(
								R.drawable.sp_pressed, true);

						StateListDrawable bg = new StateListDrawable();
						bg.addState(new int[] { android.R.attr.state_pressed,
								android.R.attr.state_enabled }, idPressed);
						bg.addState(new int[] { android.R.attr.state_enabled },
								idNormal);
						if (imageViewSet.contains(holder.rightBtn)) {
							ImageUtil.releaseDrawable(holder.rightBtn
									.getBackground());
						}
						imageViewSet.add(holder.rightBtn);
						SoftReference<Drawable> reference = new SoftReference<Drawable>(
								bg);
						drawCacheSet.add(reference);
						holder.rightBtn.setBackgroundDrawable(reference.get());
					}
				}
				holder.rightBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Database.LAST_CLICK_TIME is static and shared, so a tap within
						// Database.ALLOW_TIME_SLOT of any earlier recorded tap is ignored.
						final long nowTime = System.currentTimeMillis();
						if (nowTime - Database.LAST_CLICK_TIME > Database.ALLOW_TIME_SLOT) {
							Database.LAST_CLICK_TIME = nowTime;

							// The state is read again from native code at click time and is not
							// taken from the one used to draw the button.
							int roomState = DdzJniFunction
									.ddzProjectmanager_PlayModeTry(rooms.get(
											position).getCode());
							// State -1 only shows a message dialog asking the player to clear the
							// previous round first; okClick does nothing and cancelClick
							// dismisses.
							if (roomState == -1) {// 先破解上一房间
								SingleDialog single = new SingleDialog(
										SpecialPlayActivity.this) {

									@Override
									public void okClick() {

									}

									@Override
									public void cancelClick() {
										dismiss();
									}
								};
								single.show();
								single.setText("亲，请先破解上一局残局！");
							} else if (roomState == 0) {

								// Only codes above 4020 (4030 through 4100) go through the
								// 500-coin check; 4010 and 4020 enter directly.
								if (rooms.get(position).getCode() > 4020) {
									// When the cached "spdialogbox" value is the string "true",
									// the coin check runs at once; for any other value, including
									// absent, the SpGameDialog asks first and runs the same check
									// in okClick.
									if ("true".equals(GameCache.get("spdialogbox"))) {
										/**
										 * 判断用户是否有500金币 有则进入房间 没有则跳转到充值界面
										 */
										// 判断是否有500金币
										ddzUserInfo myInfo = DdzJniFunction
												.ddzProjectmanager_GetMyInfo(1);
										int i = 500 - myInfo.m_Score;
										// Example: m_Score 499 shows the toast and opens fast pay,
										// labelled with the room name; m_Score 500 enters the
										// room.
										if (myInfo.m_Score < 500) {
											DialogUtils
													.mesToastTip2("金币不足，请先充值");
											PayFactory
													.gotoFastPay(
															1,
															1, 200000,
															"残局破解-"+rooms.get(position).getRoomName(),
															true, null);
										} else {
											//挑战进房间事件统计代码
											StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(rooms.get(position).getCode()));
											// Entry sequence: the statistics event is logged,
											// Database.JOIN_ROOM is set, and the native current
											// play mode is set to the room code before the game
											// activity starts. ROOMTYPE is set after startActivity
											// returns but before the new activity is created on
											// the main thread.
											Database.JOIN_ROOM = rooms
													.get(position);

											DdzJniFunction
													.ddzProjectmanager_SetCurrentPlayMode(rooms
															.get(position)
															.getCode());
											Intent intent = new Intent();
											intent.setClass(
													SpecialPlayActivity.this,
													PersonnalDoudizhuActivity.class);
											startActivity(intent);
											Database.ROOMTYPE = 1;
										}
									} else {
										SpGameDialog tips = new SpGameDialog(
												SpecialPlayActivity.this) {

											@Override
											public void okClick() {
												/**
												 * 判断用户是否有500金币 有则进入房间
												 * 没有则跳转到充值界面
												 */
												// 判断是否有500金币
												ddzUserInfo myInfo = DdzJniFunction
														.ddzProjectmanager_GetMyInfo(1);
												int i = 500 - myInfo.m_Score;
												if (myInfo.m_Score < 500) {
													DialogUtils
															.mesToastTip2("金币不足，请先充值");
													PayFactory
															.gotoFastPay(
																	1,
																	1,
																	200000,
																	"残局破解-"+rooms.get(position).getRoomName(),
																	true,
																	null);
												} else {
													//房间挑战进房间事件统计代码
													StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(rooms.get(position).getCode()));
													Database.JOIN_ROOM = rooms
															.get(position);

													DdzJniFunction
															.ddzProjectmanager_SetCurrentPlayMode(rooms
																	.get(position)
																	.getCode());
													Intent intent = new Intent();
													intent.setClass(
															SpecialPlayActivity.this,
															PersonnalDoudizhuActivity.class);
													startActivity(intent);
													Database.ROOMTYPE = 1;
												}
											}

											@Override
											public void cancelClick() {
												dismiss();
											}
										};
										tips.show();
										tips.setText("您需要500金币来破解此局吗？成功破解后有1000金币送哦~");
										tips.setCancelText("不需要");
										tips.setOkText("挑战下");
										tips.setTips(R.drawable.tips_tip);
									}
								} else {
									
									//房间挑战进房间事件统计代码
									StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(rooms.get(position).getCode()));
									Database.JOIN_ROOM = rooms.get(position);
									DdzJniFunction
											.ddzProjectmanager_SetCurrentPlayMode(rooms
													.get(position).getCode());
									Intent intent = new Intent();
									intent.setClass(SpecialPlayActivity.this,
											PersonnalDoudizhuActivity.class);
									startActivity(intent);
									Database.ROOMTYPE = 1;
								}

							} else {// 进入房间
								
								//房间挑战进房间事件统计代码
								StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(rooms.get(position).getCode()));
								Database.JOIN_ROOM = rooms.get(position);
								DdzJniFunction
										.ddzProjectmanager_SetCurrentPlayMode(rooms
												.get(position).getCode());
								Intent intent = new Intent();
								intent.setClass(SpecialPlayActivity.this,
										PersonnalDoudizhuActivity.class);
								startActivity(intent);
								Database.ROOMTYPE = 1;
							}
						}
					}
				});
				// The holder is stored as the tag so the cached path can recover it from the view.
				digitalView.setTag(holder);

				digitalViewMap.put(position, digitalView);
			}
			return digitalView;
		}

	}

	// Child views of one grid item; getView fills rightBtn, level and level1.
	public class ViewHolder {
		public Button rightBtn;
		public TextView stovestuff;
		public TextView level;
		public TextView level1;
		public ImageView leftImageView;

	}
}
