/*
 * Supplies six free-play room rows: the constructor builds the Room list from parallel arrays, and
 * getView inflates each row once, caches it in viewMap and attaches a click listener. A click is
 * ignored unless more than Database.ALLOW_TIME_SLOT has passed since Database.LAST_CLICK_TIME, a
 * value shared through Database. The native PlayModeTry decides entry. On -1, a score below the
 * room limit leads to a pay flow for the shortfall, and any other score shows a dialog pointing to
 * a higher room. Any other result sets the play mode, stores the room with type 0 and starts
 * PersonnalDoudizhuActivity. onDestroy nulls all fields.
 */
package com.lorbetec.ddzdj.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.Log;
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
import com.lorbetec.ddzdj.ui.dialog.SingleDialog;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.lorbetec.ddzdj.vo.Room;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzModeInfo;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FreePlayRoomAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Keyed by list position; a row is inflated once and reused for that position, whatever
	 * convertView holds.
	 */
	private Map<Integer, View> viewMap = null;

	/**
	 * These parallel arrays are indexed by room, and initRooms iterates codes.length. limits holds
	 * each room's entry threshold, and limitToUpper holds only the display text.
	 */
	private String[] roomsName = { "新手场", "中级场", "高手场", "大师场", "专家场", "赌神场" };

	private int codes[] = { 1010, 1020, 1030, 1040, 1050, 1060 };

	/**
	 * Compared with the player's m_Score when PlayModeTry returns -1.
	 */
	private int[] limits = { 500, 10000, 50000, 300000, 800000, 2000000 };

	private int[] payMoney = { 2, 2, 5, 30, 100, 100 };

	private int[] getMoney = { 20000, 20000, 60000, 400000, 1300000, 1300000 };

	/**
	 * Shown in each row under the "底注" label.
	 */
	private int[] baseGolds = { 100, 300, 500, 1000, 3000, 5000 };

	private String[] limitToUpper = { "500-15000", "1万-10万", "5万-50万", "30万-100万",
			"80万-300万", "200万+" };

	private List<Room> rooms = null;

	private Context context;

	private Set<RelativeLayout> imageViewSet = null;

	private Set<SoftReference<Drawable>> drawCacheSet = null;

	/**
	 * Only the most recently created background reference; drawCacheSet holds all of them.
	 */
	private SoftReference<Drawable> reference;


	public FreePlayRoomAdapter(Context c) {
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
			view = mInflater.inflate(R.layout.room_item, null);
			holder.nameView = (TextView) view
					.findViewById(R.id.room_name_view);
			holder.limitView = (TextView) view
					.findViewById(R.id.room_limit_view);
			holder.baseView = (TextView) view.findViewById(R.id.room_base_view);
			holder.roomItemLayout = (RelativeLayout) view
					.findViewById(R.id.room_item_layout);
			holder.nameText = (TextView) view.findViewById(R.id.room_base_text);
			// The label text is set in code rather than taken from the layout.
			holder.nameText.setText("底注");

			holder.nameView.setText(rooms.get(position).getRoomName());
			// Shows the limitToUpper text, not the numeric limit.
			holder.limitView.setText(rooms.get(position).getRoomLimit());
			holder.baseView.setText(rooms.get(position).getBaseGold()+"");

			Drawable idNormal = ImageUtil.getResDrawable(R.drawable.zydz_room_bg, true);
			Drawable idPressed = ImageUtil.getResDrawable(R.drawable.zydz_pressed,true);
			StateListDrawable bg = new StateListDrawable();
			// The pressed+enabled set comes first because StateListDrawable picks the first
			// matching entry; other enabled states fall through to idNormal.
			bg.addState(new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled }, idPressed);
			bg.addState(new int[] { android.R.attr.state_enabled }, idNormal);
			holder.roomItemLayout.setBackgroundDrawable(idNormal);
			imageViewSet.add(holder.roomItemLayout);
			reference = new SoftReference<Drawable>(bg);
			drawCacheSet.add(reference);
			holder.roomItemLayout.setBackgroundDrawable(reference.get());

			holder.roomItemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					long now = System.currentTimeMillis();
					// Throttle: e.g. with a slot of 500 ms, a second tap 300 ms after the first is
					// dropped. The timestamp is updated only when a click is accepted.
					if(now-Database.LAST_CLICK_TIME > Database.ALLOW_TIME_SLOT ){
						Database.LAST_CLICK_TIME = now;
						//进入自由对战房间		
						if (DdzJniFunction.ddzProjectmanager_PlayModeTry(rooms.get(position).getCode()) == -1) {
							// Any exception from fetching player info or showing the dialogs is
							// caught and ignored, so the click then has no visible effect.
							try {
								ddzUserInfo myInfo = DdzJniFunction
										.ddzProjectmanager_GetMyInfo(1);
								// Shortfall, e.g. limit 10000 and score 4000 give 6000, and
								// exactly 6000 is passed to gotoFastPay; a shortfall of zero or
								// less means the score is at or above the limit, so the dialog
								// suggests a higher room.
								int payMoney = rooms.get(position).getLimit()
										- myInfo.m_Score;
								if (payMoney > 0) {
									//充值礼包
									DialogUtils.mesToastTip2("金币不足，请先充值");
									PayFactory.gotoFastPay(1, 1, payMoney, "自由对战-"+rooms.get(position).getRoomName(), true, null);
								} else {
									SingleDialog updialog=new SingleDialog(context);
									updialog.show();
									updialog.setText("亲,您的技术太好了,这里的地主不够您打, 请去更高级的房间吧！");
								}
							} catch (Exception e) {
							}
						} else {
							StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(rooms.get(position).getCode()));
							DdzJniFunction
									.ddzProjectmanager_SetCurrentPlayMode(rooms.get(position).getCode());
							// Set before startActivity so that the started activity can read the
							// room and type 0.
							Database.JOIN_ROOM = rooms.get(position);
							Database.ROOMTYPE = 0;
							Intent intent = new Intent();
							intent.setClass(context, PersonnalDoudizhuActivity.class);
							context.startActivity(intent);
							// Mode info is read after the activity starts and is used only for the
							// log line.
							ddzModeInfo dminfo=DdzJniFunction.ddzProjectmanager_GetddzModeInfo(rooms.get(position).getCode());
							Log.i("ddzModeInfo","金币:"+dminfo.mSignUp_Score+"   精英卡:"+dminfo.mSignUp_EliteCard+"   门票:"+dminfo.mSignUp_AwardsTickets);
						}
					}
				}
			});

			view.setTag(holder);

			viewMap.put(position, view);
		}

		return view;
	}

	class ViewHolder {
		public TextView nameView;                  // 房间名称
		public TextView limitView;                 // 金币限制
		public TextView baseView;				   // 底注
		public TextView nameText;
		public RelativeLayout roomItemLayout;

	}

	private void initRooms() {
		int onlineNum ;
		// A cached count in GameCache takes precedence and must parse as an integer; otherwise
		// GameUtils supplies the count.
		if(TextUtils.isEmpty(GameCache.get("gc_key_room_num_freed_play"))){
			onlineNum = GameUtils.getFreeRoomNumber();
		}else{
			onlineNum = Integer.parseInt(GameCache.get("gc_key_room_num_freed_play"));
		}
		
		for (int i = 0; i < codes.length; i++) {
			Room room = new Room();
			room.setCode(codes[i]);
			room.setLimit(limits[i]);
			room.setBaseGold(baseGolds[i]);
			room.setRoomLimit(limitToUpper[i]);
			room.setRoomName(roomsName[i]);
			room.setPayMoney(payMoney[i]);
			room.setGetGold(getMoney[i]);
			// Each later room shows 50 fewer players, plus a getRandom(-30, 30) offset; e.g.
			// onlineNum 2000 gives room 3 (index 3) a count of about 1850.
			room.setOnline(onlineNum-i*50+GameUtils.getRandom(-30, 30));
			rooms.add(room);
		}
	}
	/**
	 * Clears and nulls the caches, the room list and the arrays; unlike the double-play adapter
	 * there is no dialog field to dismiss, and the adapter cannot be used afterwards.
	 */
	public void onDestroy(){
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
		limits = null;
		payMoney = null;
		getMoney = null;
		baseGolds = null;
		limitToUpper = null;
	
	}
}
