/*
 * Builds a top bar for the game screens with a center button that shows or hides a drop-down list
 * of room buttons, plus buttons that open the task, bag, help and settings screens. Clicks are
 * throttled through a static last-click timestamp in Database. Every screen change starts from
 * Database.currentActivity, so that field must hold the foreground activity before any button is
 * pressed. The constructor turns parallel icon and activity-class arrays into MenuRooms entries
 * through initMenu. RoomMenuAdapter then gives each entry a button that switches to that room's
 * activity and finishes the current one.
 */
package com.lorbetec.ddzdj.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.ui.BagActivity;
import com.lorbetec.ddzdj.ui.DoublePlayActivity;
import com.lorbetec.ddzdj.ui.DoudizhuRoomListActivity;
import com.lorbetec.ddzdj.ui.FreedPlayActivity;
import com.lorbetec.ddzdj.ui.HelpActivity;
import com.lorbetec.ddzdj.ui.SpecialPlayActivity;
import com.lorbetec.ddzdj.ui.TaskActivity;
import com.lorbetec.ddzdj.ui.dialog.SettingDialog;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.LogUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for its own fixed buttons and the transparent overlay, while each
 * room button gets a listener from the adapter. The lottery button is registered too but matches
 * no case, so it falls into the empty default.
 */
public class TopMenuBar extends RelativeLayout implements View.OnClickListener {
	
	private static final String TAG="TopMenuBar";
	
	/**
	 * Screen-adaptation helper, used once in the constructor to adjust the R.id.menu_mst subtree.
	 */
	private MultiScreenTool mst;
	private LinearLayout goodsLayout;
	private TextView transparentTv;
	private Button centerMenuBtn;
	private ImageView mTransparentIv;
	private Button lotteryBtn;
	private Button setBtn;
	private Button helpBtn;
	private Button jifenBtn;
	private Button taskBtn;
	private SettingDialog settingDialog = null;
	private ListView roomMenu;
	/**
	 * Maps list positions to item views. getView reuses a stored non-null view and takes its
	 * holder from the view's tag.
	 */
	private Map<Integer, View> digitalViewMap;
	private ViewHolder holder;
	private Context context;
	private LinearLayout menuLayout;
	
	/**
	 * The roomsIcos and roomsType arrays are read index by index together, so the icon at index i
	 * belongs to the activity class at index i.
	 */
	private int[] roomsIcos;
	private int[] roomsid;
	private Class<?>[] roomsType;
	private  List<MenuRooms> menuRooms;
	private List<Class<?>> roomsTpye;
	
	/**
	 * This constructor only fills the data fields. It inflates no layout, looks up no child views
	 * and does not call initMenu, so menuRooms stays empty.
	 */
	public TopMenuBar(Context context) {
		super(context);
		
		mst = MultiScreenTool.singletonHorizontal();
		digitalViewMap = new HashMap<Integer, View>();
		roomsIcos=new int[]{R.drawable.menu_main_btn_bg,R.drawable.menu_zydz_btn_bg,R.drawable.menu_wxfb_btn_bg,R.drawable.menu_cjpj_btn_bg};
		roomsid=new int[]{0,0,5,1};
		roomsType=new Class<?>[]{DoudizhuRoomListActivity.class,FreedPlayActivity.class,DoublePlayActivity.class,SpecialPlayActivity.class};
		menuRooms=new ArrayList<MenuRooms>();
		roomsTpye=new ArrayList<Class<?>>();
		this.context =context;
	}
	
	public TopMenuBar(Context context, AttributeSet attrs) {
		super(context,attrs);
		
		mst = MultiScreenTool.singletonHorizontal();
		digitalViewMap = new HashMap<Integer, View>();
		roomsIcos=new int[]{R.drawable.menu_main_btn_bg,R.drawable.menu_zydz_btn_bg,R.drawable.menu_wxfb_btn_bg,R.drawable.menu_cjpj_btn_bg};
		roomsid=new int[]{0,0,5,1};
		roomsType=new Class<?>[]{DoudizhuRoomListActivity.class,FreedPlayActivity.class,DoublePlayActivity.class,SpecialPlayActivity.class};
		menuRooms=new ArrayList<MenuRooms>();
		roomsTpye=new ArrayList<Class<?>>();
		this.context =context;
		// The layout is inflated into this view itself. The buttons found below exist only after
		// this step.
		LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.top_menu_bar, this);
		// Runs before the adapter is attached, so the list reports all four rooms from its first
		// layout.
		initMenu();
		menuLayout=(LinearLayout) findViewById(R.id.menu_list_layout);
		centerMenuBtn = (Button) findViewById(R.id.ceter_menu_btn);
		centerMenuBtn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.title, true));
		centerMenuBtn.setOnClickListener(this);
		jifenBtn = (Button) findViewById(R.id.menu_add_money_btn);
		mTransparentIv = (ImageView) findViewById(R.id.transparent_iv);
		mTransparentIv.setOnClickListener(this);
		jifenBtn.setOnClickListener(this);
		lotteryBtn = (Button) findViewById(R.id.lot_btn);
		lotteryBtn.setOnClickListener(this);
		taskBtn = (Button) findViewById(R.id.task_btn);
		taskBtn.setOnClickListener(this);
		helpBtn = (Button) findViewById(R.id.help_button);
		helpBtn.setOnClickListener(this);
		setBtn = (Button) findViewById(R.id.set_btn);
		setBtn.setOnClickListener(this);
		roomMenu=(ListView) findViewById(R.id.room_list_memu);
		// The adapter is an inner class that reads context and menuRooms from this instance, so
		// both must be assigned before it is built.
		RoomMenuAdapter adapter = new RoomMenuAdapter();
		roomMenu.setAdapter(adapter);
		
		
		mst.adjustView(findViewById(R.id.menu_mst));
		
	}
	
	/**
	 * Makes one MenuRooms entry per icon, four with the arrays above. Only imageId and roomType
	 * are set, so roomId stays 0.
	 */
	private void initMenu(){
		for(int i=0;i<roomsIcos.length;i++){
			
			MenuRooms mr=new MenuRooms();
			mr.setImageId(roomsIcos[i]);
			mr.setRoomType(roomsType[i]);
			menuRooms.add(mr);
		}
	}
	
	public LinearLayout getGoodsLayout() {
		return goodsLayout;
	}
	
	public TextView getTransparentTv() {
		return transparentTv;
	}
	
	/**
	 * Replaces the center button's background with the given drawable resource.
	 */
	public void setTopBg(int resid){
		centerMenuBtn.setBackgroundResource(resid);
	}
	
	
	@Override
	public void onClick(View v) {
		// A click counts only if more time than ALLOW_TIME_SLOT has passed since the last accepted
		// click. For example, with a 500 ms slot, a click 300 ms after an accepted one returns
		// here without updating the timestamp. The window is therefore measured from the last
		// accepted click.
		long nowTime = System.currentTimeMillis();
		if (nowTime - Database.LAST_CLICK_TIME > Database.ALLOW_TIME_SLOT) {
			Database.LAST_CLICK_TIME = nowTime;
		} else {
			return;
		}
		switch(v.getId()){
		// The center button and the overlay both toggle the room menu, so a tap outside the list
		// closes it.
		case R.id.ceter_menu_btn:
			goneLayout();
			break;
		case R.id.task_btn:{
			Intent intenttask = new Intent();
			intenttask.setClass(Database.currentActivity, TaskActivity.class);
			Database.currentActivity.startActivity(intenttask);
			break;
		}
		// overridePendingTransition is called right after startActivity, which is when Android
		// applies the slide animation to that transition.
		case R.id.menu_add_money_btn: {//充值
			Intent intentbag = new Intent();
			intentbag.setClass(Database.currentActivity, BagActivity.class);
		    Database.currentActivity.startActivity(intentbag);
		    Database.currentActivity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
		}
			break;
		case R.id.help_button:
			Intent helpIntent = new Intent();
			helpIntent.setClass(Database.currentActivity, HelpActivity.class);
			Database.currentActivity.startActivity(helpIntent);
			break;
		case R.id.set_btn:
			// A new dialog is built on every press, using the context saved at construction.
			settingDialog = new SettingDialog(context) {
			};
			settingDialog.show();
			break;
		case R.id.transparent_iv:
			goneLayout();
			break;
		default:
		}
		
	}

	/**
	 * 房间菜单隐藏或则显示
	 */
	private void goneLayout(){
		//判断LinearLayout是否隐藏
		if(menuLayout.getVisibility() !=View.VISIBLE){
			
		// Any state other than VISIBLE, whether INVISIBLE or GONE, counts as hidden. The overlay
		// is shown together with the menu so it can catch taps around it.
		menuLayout.setVisibility(VISIBLE);
		mTransparentIv.setVisibility(VISIBLE);
		}else{
			// The menu is only made invisible and keeps its space, while the overlay is set to
			// GONE so it no longer takes touches.
			menuLayout.setVisibility(INVISIBLE);
			mTransparentIv.setVisibility(GONE);
		}
	}
	/**
	 * destroy
	 */
	public void onDestroy(){		
		// Call this only when the host screen is going away. Afterwards mst and context are null
		// and the five button backgrounds have been handed to ImageUtil.releaseDrawable.
		if(mst!=null){
			mst=null;
		}
		ImageUtil.releaseDrawable(lotteryBtn.getBackground());
		ImageUtil.releaseDrawable(helpBtn.getBackground());
		ImageUtil.releaseDrawable(setBtn.getBackground());
		ImageUtil.releaseDrawable(taskBtn.getBackground());
		ImageUtil.releaseDrawable(jifenBtn.getBackground());
		context = null;
	}
	

	
	/**
	 * The Handler is static and created without a Looper argument, so it binds to the thread
	 * running class initialization. Only one message code triggers gotoActivity, and other codes
	 * are ignored.
	 */
	private static Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10101010:
				gotoActivity();
				break;
			}
		};
	};

	
	/**
	 * Has an empty body, so calling it does nothing.
	 */
	public static void returnRoom(){
	}
	
	/**
	 * From the room-list screen this goes to SpecialPlayActivity, and from DoublePlayActivity it
	 * goes back to the room list. The current activity is then dropped from ActivityPool and
	 * finished, so Back does not return to it.
	 */
	private static void gotoActivity() {
		Intent intentCut = new Intent();
		if(Database.currentActivity.getClass() == DoudizhuRoomListActivity.class){
			intentCut.setClass(Database.currentActivity, SpecialPlayActivity.class);
		}else if(Database.currentActivity.getClass() == DoublePlayActivity.class){
			intentCut.setClass(Database.currentActivity, DoudizhuRoomListActivity.class);
		}

		Database.currentActivity.startActivity(intentCut);
		ActivityPool.remove(Database.currentActivity);
		Database.currentActivity.finish();
	}
	
	/**
	 * Builds one button per MenuRooms entry. Positions match indexes in menuRooms.
	 */
	private class RoomMenuAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public RoomMenuAdapter() {
			this.mInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return menuRooms.size();
		}
		
		@Override
		public Object getItem(int position) {
			return menuRooms.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
		
			// Three paths exist here. A stored non-null view is reused. A key stored with a null
			// value, or a missing key, builds a fresh item with the same steps.
			if (digitalViewMap.containsKey(position)) {
				if (digitalViewMap.get(position) != null) {
					// holder is a field of the outer class and is overwritten on every call, so it
					// only holds the most recently bound row.
					holder = (ViewHolder) digitalViewMap.get(position).getTag();
					convertView = digitalViewMap.get(position);
				} else {
					holder = new ViewHolder(); 
					convertView = mInflater.inflate(R.layout.menu_room_item, null);
					holder.buttonView = (Button) convertView.findViewById(R.id.room_item);
					holder.buttonView.setBackgroundResource(menuRooms.get(position).getImageId());
					holder.buttonView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {

							LogUtil.logD(TAG,"不是当前房间?:"+(Database.currentActivity.getClass().getName() !=menuRooms.get(position).getRoomType().getName()));	
							// Switching happens only when the != test on the two class names is
							// true. Otherwise the tap just closes the menu.
							if(Database.currentActivity.getClass().getName() !=menuRooms.get(position).getRoomType().getName()){
								Intent intentCut = new Intent();
								// The target activity is started before the current one is removed
								// from ActivityPool and finished, so there is always an activity
								// to show.
								intentCut.setClass(Database.currentActivity, menuRooms.get(position).getRoomType());
								Database.currentActivity.startActivity(intentCut);
								ActivityPool.remove(Database.currentActivity);
								
								if(menuRooms.get(position).getRoomType()==DoudizhuRoomListActivity.class){
									
								}else if(menuRooms.get(position).getRoomType()==FreedPlayActivity.class){
									
								}else if(menuRooms.get(position).getRoomType()==SpecialPlayActivity.class){
									
								}else if(menuRooms.get(position).getRoomType()==DoublePlayActivity.class){
									
								}
									
								LogUtil.logD(TAG, "跳转到:"+menuRooms.get(position).getRoomType().getName());
								Database.currentActivity.finish();
							}
							// Runs whether or not a switch happened. The menu was visible when its
							// button was tapped, so this hides it along with the overlay.
							goneLayout();
						}

						
					});
				}
			} else {
				// Same construction as the null-entry path: inflate the item, set the room's icon
				// and attach the switching listener.
				holder = new ViewHolder(); 
				convertView = mInflater.inflate(R.layout.menu_room_item, null);
				holder.buttonView = (Button) convertView.findViewById(R.id.room_item);
				holder.buttonView.setBackgroundResource(menuRooms.get(position).getImageId());
				holder.buttonView.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {

						LogUtil.logD(TAG,"不是当前房间?:"+(Database.currentActivity.getClass().getName() !=menuRooms.get(position).getRoomType().getName()));	
						// Same rule as above: a click switches rooms only when the != test on the
						// class names is true, and the menu is closed either way.
						if(Database.currentActivity.getClass().getName() !=menuRooms.get(position).getRoomType().getName()){
							Intent intentCut = new Intent();
							intentCut.setClass(Database.currentActivity, menuRooms.get(position).getRoomType());
							Database.currentActivity.startActivity(intentCut);
							ActivityPool.remove(Database.currentActivity);
							
							if(menuRooms.get(position).getRoomType()==DoudizhuRoomListActivity.class){
								
							}else if(menuRooms.get(position).getRoomType()==FreedPlayActivity.class){
								
							}else if(menuRooms.get(position).getRoomType()==SpecialPlayActivity.class){
								
							}else if(menuRooms.get(position).getRoomType()==DoublePlayActivity.class){
								
							}
								
							LogUtil.logD(TAG, "跳转到:"+menuRooms.get(position).getRoomType().getName());
							Database.currentActivity.finish();
						}
						goneLayout();
					}

					
				});
			}
			// This is either the stored view or the one just inflated, and it is never null.
			return convertView;
		}
		
	}
	
	/**
	 * Holds the row's button so that a stored view can be rebound through its tag.
	 */
	public class ViewHolder {
		public Button buttonView; // 背景
	}
	
	
	/**
	 * One room entry: its menu icon, the activity class its button opens, and a room id.
	 */
	public class MenuRooms{
		public int roomId;
		public int imageId;
		public Class<?> roomType;
		public int getImageId() {
			return imageId;
		}
		public Class<?> getRoomType() {
			return roomType;
		}
		public void setRoomType(Class<?> roomType) {
			this.roomType = roomType;
		}
		public void setImageId(int imageId) {
			this.imageId = imageId;
		}
		public int getRoomId() {
			return roomId;
		}
		public void setRoomId(int roomId) {
			this.roomId = roomId;
		}
		
		
		
	}
	
}
