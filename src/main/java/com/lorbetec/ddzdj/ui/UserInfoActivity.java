/*
 * Shows the player's profile (nickname, gender, rank title and gold) and a purchase history list,
 * and two tab buttons switch between the two panels. onCreate binds the views and loads purchase
 * records from the local database into a static list that the inner adapter reads. onStart fills
 * the profile from the native game info and GameCache unless Database.ISWCHAT is set. Leaving
 * through the back button or the Back key saves the gender, and a nickname that passes
 * FilterWordUtil, to GameCache and then calls finishSelf. That exit is throttled by a timestamp
 * shared through Database.
 */
package com.lorbetec.ddzdj.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.db.DataCentreBean;
import com.lorbetec.ddzdj.ui.dialog.GetPrizeDialog;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.FilterWordUtil;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.vo.BuyRecord;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.util.ArrayList;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout layout;
	private RelativeLayout topLayout;
	private LinearLayout infoLayout;
	private LinearLayout recordLayout;
	
	//个人资料数据
	private EditText nickName;
	private TextView callName;
	/**
	 * Static so that setGold can reach it without an instance; it holds the view bound by the most
	 * recent onCreate and is set to null in onDestroy.
	 */
	private static TextView goldNum;
	
	private RadioGroup mRadioGroup = null;
	private RadioButton man = null;
	private RadioButton woman = null;
	/**
	 * 1 means man and 0 means woman. It is set by the radio listener or by setInfo and written to
	 * GameCache when the screen is left.
	 */
	private int gender;
	private ImageView sexIco;
	private Button infoBtn,recordBtn;
	private RelativeLayout centerLayout;
	private RelativeLayout buyRecordLayout;
	private ListView buyRecordListView;
	private BuyRecordAdapter adapter;
	/**
	 * Static and shared with BuyRecordAdapter; each onCreate replaces it, so the adapter always
	 * shows the latest instance's records.
	 */
	private static ArrayList<BuyRecord> buyRecordList;
	private GetPrizeDialog mGetPrizeDialog;
	
	private Handler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.currentActivity = this;
		setContentView(R.layout.user_info);
		getIntent().getExtras();
		layout = (RelativeLayout) findViewById(R.id.set_layout);
		layout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.home_background, true));
		infoLayout = (LinearLayout) findViewById(R.id.personal_info_layout);
		recordLayout = (LinearLayout) findViewById(R.id.set_share_layout);
		centerLayout = (RelativeLayout) findViewById(R.id.set_center);
		buyRecordLayout = (RelativeLayout) findViewById(R.id.buy_center);
		centerLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.help_background, true));
		buyRecordLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.help_background, true));
		buyRecordListView = (ListView) findViewById(R.id.buy_record_list);
		buyRecordList = new ArrayList<BuyRecord>();
		// Keeps the empty list when the database returns null, so the adapter starts with a count
		// of 0 instead of a null list.
		if(DataCentreBean.getInstance().getAllRecordList(Database.dbHelper)!=null){
			buyRecordList = DataCentreBean.getInstance().getAllRecordList(Database.dbHelper);
		}
		adapter = new BuyRecordAdapter(this);
		topLayout = (RelativeLayout) findViewById(R.id.gpl_top_ll);
		topLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.task_top_line, true));
		mst.adjustView(layout);

		nickName = (EditText) findViewById(R.id.nicheng);
		callName = (TextView) findViewById(R.id.call_name);
		goldNum = (TextView) findViewById(R.id.gold_num);
		sexIco = (ImageView) findViewById(R.id.sex_ico_view);
		mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
		man = (RadioButton) findViewById(R.id.man);
		woman = (RadioButton) findViewById(R.id.woman);
		infoBtn = (Button) findViewById(R.id.personal_info);
		recordBtn = (Button) findViewById(R.id.set_share);
		infoBtn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.user_info_btn, true));
		recordBtn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.buy_record_btn, true));
		infoLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.base_pressed, true));
		findViewById(R.id.set_back).setOnClickListener(this);
		recordBtn.setOnClickListener(this);
		infoBtn.setOnClickListener(this);
		// Keeps gender and the sex icon in step with the checked button; any other id changes
		// neither.
		mRadioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.man:
					gender = 1;
					sexIco.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.men_ico, true));
					break;
				case R.id.woman:
					gender = 0;
					sexIco.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.women_ico, true));
					break;
				default:
					break;
				}
			}
		});
		
		buyRecordListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Any message posted here shows the invalid-nickname toast, whatever its contents.
		handler  = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				Toast.makeText(UserInfoActivity.this, "输入昵称不合法，请重新输入！", Toast.LENGTH_LONG).show();
			}
			
		};
	}

	/**
	 * 初始化个人资料设置
	 */
	private void setInfo() {
		ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		// 性别初始化
		String sex = GameCache.get("gameselfsex");
		// An empty or missing cache value defaults to "1" (man). A non-numeric value throws
		// NumberFormatException, which onStart swallows, leaving the rest of the profile unfilled.
		// A value other than 0 or 1 checks no button but is still kept and saved on exit.
		gender = Integer.parseInt(TextUtils.isEmpty(sex) ? "1" : GameCache.get("gameselfsex"));
		if (gender == 0) {
			woman.setChecked(true);
			sexIco.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.women_ico, true));
		} else if (gender == 1) {
			man.setChecked(true);
			sexIco.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.men_ico, true));
		}
		// Falls back to the device model name when no nickname has been saved.
		nickName.setText(TextUtils.isEmpty(GameCache.get("gameselfname")) ? Build.MODEL : GameCache.get("gameselfname"));
		// The rank title and the gold text are both derived from m_Score.
		callName.setText(GameUtils.getCallName(myInfo.m_Score));
		String moneyNum = GameUtils.changeGoldsToString(myInfo.m_Score);
		GameUtils.changeGoldsToString(myInfo.m_EliteCard);
		GameUtils.changeGoldsToString(myInfo.m_Coupon);
		goldNum.setText(moneyNum);
	}

	@Override
	protected void onStart() {
		super.onStart();

		try {
			// When ISWCHAT is set, setInfo is skipped and the profile views keep their layout
			// defaults.
			if (!Database.ISWCHAT) {
				setInfo();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			long nowTime = System.currentTimeMillis();
			// A press within ALLOW_TIME_SLOT milliseconds of the last recorded click anywhere that
			// shares Database.LAST_CLICK_TIME is ignored. The timestamp is updated before saving,
			// so a rejected nickname also restarts the window.
			if (nowTime - Database.LAST_CLICK_TIME > Database.ALLOW_TIME_SLOT) {
				Database.LAST_CLICK_TIME = nowTime;
				// 处理个人资料保存到本地
				try {
				// Gender is saved before the nickname is checked, so it persists even when the
				// name is rejected and the screen stays open.
				GameCache.put("gameselfsex", gender
						+ "");
				String username = nickName.getText().toString().trim();
				if (!TextUtils.isEmpty(username)){
					// A true result rejects the name; break leaves the switch before finishSelf,
					// so the user stays here to edit it. An empty name saves nothing, keeps the
					// old cached name and still closes the screen.
					if (FilterWordUtil.filter(username)) {
						Toast.makeText(UserInfoActivity.this, "输入昵称不合法，请重新输入！", Toast.LENGTH_LONG).show();
						break;
					} else {
						GameCache.put("gameselfname", username);
					}
				}
				try {
					finishSelf();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			}
			break;
		// Shows the purchase panel and moves the pressed highlight to the record tab; the
		// personal_info case below does the reverse.
		case R.id.set_share:
			centerLayout.setVisibility(View.GONE);
			buyRecordLayout.setVisibility(View.VISIBLE);
			recordLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.base_pressed, true));
			infoLayout.setBackgroundDrawable(null);
			break;
		case R.id.personal_info:
			centerLayout.setVisibility(View.VISIBLE);
			buyRecordLayout.setVisibility(View.GONE);
			infoLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.base_pressed, true));
			recordLayout.setBackgroundDrawable(null);

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the set_back click path, but reports a rejected name through DialogUtils and
		// returns true so the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long nowTime = System.currentTimeMillis();
			if (nowTime - Database.LAST_CLICK_TIME > Database.ALLOW_TIME_SLOT) {
				Database.LAST_CLICK_TIME = nowTime;
				// 处理个人资料保存到本地
				try {
				// As in onClick, gender is stored even if the nickname below is rejected.
				GameCache.put("gameselfsex", gender
						+ "");
				
				String username = nickName.getText().toString().trim();
				if (!TextUtils.isEmpty(username)){
					if (FilterWordUtil.filter(username)) {
						DialogUtils.mesToastTip("输入昵称不合法，请重新输入！");
						return true;
					} else {
						GameCache.put("gameselfname", username);
					}
				}
				try {
					finishSelf();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();       
			}
			}
			
			
		}
		
		// Back is consumed, so this screen closes only through finishSelf; other keys go on.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The try block swallows every exception, so a failure in any release skips the remaining
		// cleanup steps, including ActivityPool.remove.
		super.onDestroy();
		try {
			// Backgrounds are released while the views are still referenced; they are nulled only
			// afterwards.
			ImageUtil.releaseDrawable(layout.getBackground());
			ImageUtil.releaseDrawable(centerLayout.getBackground());
			ImageUtil.releaseDrawable(buyRecordLayout.getBackground());
			ImageUtil.releaseDrawable(topLayout.getBackground());
			ImageUtil.releaseDrawable(sexIco.getBackground());
			ImageUtil.releaseDrawable(infoBtn.getBackground());
			ImageUtil.releaseDrawable(recordBtn.getBackground());

			// Dismisses the prize dialog only if it is showing, so destroying the activity does
			// not leave it attached to a dead window.
			if (mGetPrizeDialog != null && mGetPrizeDialog.isShowing()){
				mGetPrizeDialog.dismiss();
			}
			mGetPrizeDialog = null;
			
			layout = null;
			topLayout = null;
			centerLayout = null;
			buyRecordLayout = null;
			nickName = null;
			callName = null;
			goldNum = null;
			mRadioGroup = null;
			man = null;
			woman = null;
			sexIco = null;

			// Removes this instance from the shared activity pool before the garbage-collection
			// request.
			ActivityPool.remove(this);
			System.gc();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Updates the gold text from outside this activity using m_Score. It depends on goldNum having
	 * been bound by onCreate and not yet cleared by onDestroy.
	 */
	public static void setGold(ddzUserInfo myInfo){
		String moneyNum = GameUtils.changeGoldsToString(myInfo.m_Score);
		goldNum.setText(moneyNum);
	}
	
	/**
	 * 购买记录适配器
	 */
	private class BuyRecordAdapter extends BaseAdapter{

		private LayoutInflater mInflater;  
        /**
         * The inflater comes from the enclosing activity's getSystemService, not from the context
         * argument.
         */
        public BuyRecordAdapter(Context context) {  
            this.mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
        }  
        
        /**
         * Holds the four text views of one row, so a recycled row skips the findViewById calls.
         */
        public final class ViewHolder {  
            public TextView buyTime;  
            public TextView price;  
            public TextView productName;  
            public TextView orderId;
        }  
		@Override
		public int getCount() {
			// A null list reports zero rows, so the ListView draws nothing instead of failing.
			return buyRecordList == null ? 0 : buyRecordList.size();
		}

		@Override
		public Object getItem(int position) {
			// A position beyond a non-null list still throws, as ArrayList.get does.
			return buyRecordList != null ? buyRecordList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			 ViewHolder holder;
			// reuse recycled item views when available
			if (convertView == null) {  
                holder=new ViewHolder();   
                convertView = mInflater.inflate(R.layout.buy_record_list_item, null);  
                holder.buyTime = (TextView)convertView.findViewById(R.id.buy_time);  
                holder.price = (TextView)convertView.findViewById(R.id.price);  
                holder.productName = (TextView)convertView.findViewById(R.id.productNname); 
                holder.orderId = (TextView)convertView.findViewById(R.id.orderId); 
                convertView.setTag(holder);  
            }  
			else {  
                holder = (ViewHolder)convertView.getTag();  
            }
			// Each text is set from the record at this position. The position comes from getCount,
			// so it lies within the list that was current when the count was taken.
			if (buyRecordList != null){
				holder.buyTime.setText(buyRecordList.get(position).getBuyTime());  
				holder.price.setText(buyRecordList.get(position).getPrice());  
				holder.productName.setText(buyRecordList.get(position).getProduct());
				holder.orderId.setText(buyRecordList.get(position).getOrderId());
			}
			return convertView;
		}
		
	}

}
