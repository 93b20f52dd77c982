/*
 * Supplies the three room rows for a double-play mode: the constructor builds the Room list once
 * from parallel arrays, and getView inflates each row once and keeps it in viewMap. Tapping a row
 * goes to sign() at once for room 0, and for rooms 1 and 2 only if a shared-preference unlock flag
 * is set, else it opens a pay flow. Confirming the sign-up dialog asks the native layer through
 * PlayModeTry whether the room can be entered. A result of -1 leads to a top-up prompt when the
 * player's score is below the room limit; any other result sets the play mode, stores the room in
 * Database and starts PersonnalDoudizhuActivity. onDestroy nulls every field, so the adapter must
 * not be used after it.
 */
package com.lorbetec.ddzdj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.dialog.DoublePlaySignDialog;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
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

public class DoublePlayRoomAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Keyed by list position: each row is inflated once and returned again on later getView calls,
	 * whatever convertView holds.
	 */
	private Map<Integer, View> viewMap = null;

	private String[] roomsName = { "新手场", "中级场", "高手场" };

	/**
	 * The room arrays are parallel and indexed by room; initRooms loops over codes.length, so
	 * every other array needs at least that many entries.
	 */
	private int codes[] = { 6001, 6002, 6003 };

	private int[] dragGold = { 50, 200, 2000 };

	/**
	 * Score threshold that okClick compares with the player's m_Score when PlayModeTry returns -1.
	 */
	private int[] limit = { 500, 3000, 10000 };

	private int[] payMoney = { 2, 2, 2 };

	private int[] getMoney = { 20000, 20000, 20000 };

	private int[] baseGolds = { 1, 1, 1 };

	private List<Room> rooms = null;

	private Context context;

	private Set<RelativeLayout> imageViewSet = null;

	/**
	 * Soft references to each row's state-list background; reference keeps only the one made last.
	 */
	private Set<SoftReference<Drawable>> drawCacheSet = null;

	private SoftReference<Drawable> reference;

	/**
	 * Kept so that sign() does not open a second dialog while one is showing, and so that
	 * onDestroy can dismiss it.
	 */
	private DoublePlaySignDialog mDoublePlaySignDialog = null;

	public DoublePlayRoomAdapter(Context c) {
		context = c;
		mInflater = LayoutInflater.from(c);
		rooms = new ArrayList<Room>();
		imageViewSet = new HashSet<RelativeLayout>();
		drawCacheSet = new HashSet<SoftReference<Drawable>>();
		viewMap = new HashMap<Integer, View>();
		initRooms();
	}

	@Override
	public int getCount() {
		return rooms.size();
	}

	@Override
	public Object getItem(int position) {
		return rooms.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		if ((viewMap.containsKey(position))
				&& (viewMap.get(position) != null)) {
			ViewHolder holder = (ViewHolder) (viewMap.get(position)).getTag();
			view = viewMap.get(position);
		}else{

			ViewHolder holder = new ViewHolder();
			// A null parent means the layout's root layout params are not applied against the
			// list.
			view = mInflater.inflate(R.layout.room_item_double, null);
			holder.nameView = (TextView) view
					.findViewById(R.id.ri_double_name_tv);
			holder.dragGoldTv = (TextView) view
					.findViewById(R.id.ri_double_drag_gold_tv);
			holder.onlineTv = (TextView) view
					.findViewById(R.id.ri_double_online_tv);
			holder.roomItemLayout = (RelativeLayout) view
					.findViewById(R.id.ri_double_layout);

			holder.nameView.setText(rooms.get(position).getRoomName());
			holder.dragGoldTv.setText(rooms.get(position).getDragGold()+"");
			holder.onlineTv.setText(rooms.get(position).getOnline()+"人激战中");

			Drawable idNormal = ImageUtil.getResDrawable(R.drawable.zydz_room_bg, true);
			Drawable idPressed = ImageUtil.getResDrawable(R.drawable.zydz_pressed,true);
			// The pressed+enabled set comes first because StateListDrawable uses the first entry
			// that matches; rows that are enabled but not pressed fall through to idNormal.
			StateListDrawable bg = new StateListDrawable();
			bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, idPressed);
			bg.addState(new int[] { android.R.attr.state_enabled }, idNormal);
			holder.roomItemLayout.setBackgroundDrawable(idNormal);
			imageViewSet.add(holder.roomItemLayout);
			reference = new SoftReference<Drawable>(bg);
			drawCacheSet.add(reference);
			// Sets the state-list drawable, replacing the plain background set just above.
			holder.roomItemLayout.setBackgroundDrawable(reference.get());

			holder.roomItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Room 0 needs no unlock. Rooms 1 and 2 read the mid_unlock and high_unlock
					// flags in the "game_activite" preferences, and when a flag is unset they call
					// gotoFastPay with the first argument 6 or 7.
					if(position == 0){
						sign(0);
					}else{
						SharedPreferences sharedData = Database.currentActivity.getApplication()
								.getSharedPreferences("game_activite", Context.MODE_PRIVATE);
						if(position == 1){
							if(sharedData.getBoolean("mid_unlock", false)){
								sign(1);
							}else{
								PayFactory.gotoFastPay(6, 1, 0, "无限翻倍-解锁-中级场", true, null);
							}
						}else if(position == 2){
							if(sharedData.getBoolean("high_unlock", false)){
								sign(2);
							}else{
								PayFactory.gotoFastPay(7, 1, 0, "无限翻倍-解锁-高级场", true, null);
							}
						}
					}
				}
			});

			view.setTag(holder);

			// Caching by position here is why later getView calls for this position skip inflation
			// and listener setup.
			viewMap.put(position, view);
		}

		return view;
	}

	class ViewHolder {
		public TextView nameView;                  // 房间名称
		public TextView dragGoldTv;
		public TextView onlineTv;				   // 在线人数
		public RelativeLayout roomItemLayout;

	}

	public void sign(final int position) {
		// A new dialog is built only when none exists or the previous one has closed, so repeated
		// taps cannot stack dialogs.
		if(mDoublePlaySignDialog == null || !mDoublePlaySignDialog.isShowing()){
		mDoublePlaySignDialog = new DoublePlaySignDialog(context, rooms.get(position).getDragGold()) {
			@Override
			public void okClick() {
				StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(rooms.get(position).getCode()) + "-报名");
				if (DdzJniFunction.ddzProjectmanager_PlayModeTry(rooms.get(position).getCode()) == -1) {
					ddzUserInfo myInfo = DdzJniFunction
							.ddzProjectmanager_GetMyInfo(1);
					// Shortfall against the room limit, e.g. limit 3000 and score 1200 give 1800,
					// which leads to the top-up prompt; a shortfall of zero or less does nothing
					// on this path.
					int payMoney = rooms.get(position).getLimit()
							- myInfo.m_Score;
					if (payMoney > 0) {
						DialogUtils.mesToastTip2("金币不足，请先充值");
						// The amount passed is a fixed 200000, not the computed shortfall.
						PayFactory.gotoFastPay(1, 1, 200000, "无限翻倍-"+rooms.get(position).getRoomName(), true, 
								null);
					}
				} else {
					StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(rooms.get(position).getCode()));
					DdzJniFunction
							.ddzProjectmanager_SetCurrentPlayMode(rooms.get(position).getCode());
					// Database statics are set before startActivity so that the started activity
					// can read the chosen room and type 5.
					Database.JOIN_ROOM = rooms.get(position);
					Database.ROOMTYPE = 5;
					Intent intent = new Intent();
					intent.setClass(DoublePlayRoomAdapter.this.context, PersonnalDoudizhuActivity.class);
					DoublePlayRoomAdapter.this.context.startActivity(intent);
				}
			}
			@Override
			public void cancelClick() {
			}
		};
		mDoublePlaySignDialog.show();
		}
	}

	private void initRooms() {
		int onlineNum ;
		// A cached count in GameCache takes precedence; it must parse as an integer, or
		// Integer.parseInt throws NumberFormatException.
		if(TextUtils.isEmpty(GameCache.get("gc_key_room_num_double_play"))){
			onlineNum = GameUtils.getDoubleRoomNumber();
		}else{
			onlineNum = Integer.parseInt(GameCache.get("gc_key_room_num_double_play"));
		}
		
		for (int i = 0; i < codes.length; i++) {
			Room room = new Room();
			room.setCode(codes[i]);
			room.setDragGold(dragGold[i]);
			room.setBaseGold(baseGolds[i]);
			room.setRoomName(roomsName[i]);
			room.setPayMoney(payMoney[i]);
			room.setGetGold(getMoney[i]);
			room.setLimit(limit[i]);
			// Each later room shows 50 fewer players, plus an offset from getRandom(-30, 30); e.g.
			// onlineNum 1000 gives room 2 a count of about 900.
			room.setOnline(onlineNum-i*50+GameUtils.getRandom(-30, 30));
			rooms.add(room);
		}
	}
	/**
	 * Dismisses the dialog first, then clears and nulls the caches, the list and the arrays; any
	 * later getView or click would then hit null fields.
	 */
	public void onDestroy(){
		if(mDoublePlaySignDialog!=null && mDoublePlaySignDialog.isShowing()){
			mDoublePlaySignDialog.dismiss();
		}
		mDoublePlaySignDialog = null;
		if (viewMap != null) {
			viewMap.clear();
			viewMap = null;
		}
		if (imageViewSet != null) {
			imageViewSet.clear();
			imageViewSet = null;
		}
		if (reference != null) {
			reference.clear();
			reference = null;
		}
		if (drawCacheSet != null) {
			drawCacheSet.clear();
			drawCacheSet = null;
		}
		if (rooms != null) {
			rooms.clear();
			rooms = null;
		}
		mInflater = null;
		context = null;
		roomsName = null;
		codes = null;
		dragGold = null;
		limit = null;
		payMoney = null;
		getMoney = null;
		baseGolds = null;
	}
}
