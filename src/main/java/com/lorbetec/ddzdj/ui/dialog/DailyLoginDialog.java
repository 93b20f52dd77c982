/*
 * Shows the daily login reward dialog: the consecutive-login day count comes from the native
 * DdzJniFunction, and below 5 it shows one panel with that day's coin reward, while 5 or more
 * shows the other panel. Either claim button runs the native claim on a background thread and, on
 * success, shows a toast or a SurpriseDialog and refreshes MainMenuBar with fresh user info on the
 * UI thread. The dialog dismisses right after starting that thread without waiting for it.
 * dismiss() releases the loaded backgrounds and, below 5 days, schedules the surprise dialog 500
 * ms later.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.util.AutoDialogUtil;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

public class DailyLoginDialog extends  Dialog implements View.OnClickListener {

	private Context context;
	public DailyLoginDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	protected DailyLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	private RelativeLayout mainLayout;//主view
	private RelativeLayout leftLayout;
	private RelativeLayout rightLayout;
	private RelativeLayout centerLayout;
	RelativeLayout twoLayout;
	RelativeLayout oneLayout;
	private int days; //连续登录几天
	/**
	 * Coins per login day, read with index days-1, so day 3 reads daysPrize[2], which is 500.
	 */
	private int[] daysPrize = {200,300,500,800,1000};
	/**
	 * Written by the claim threads, and 0 from the native call means the claim succeeded.
	 */
	private int claimResult; //领取奖励的返回值
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daily_login_tip); 
		mainLayout = (RelativeLayout)findViewById(R.id.setting_tip_layout);
		mst.adjustView(mainLayout);
		layout(context);
	}
	public  void setDismiss(){
	}
	/*
	创建对话框中的视图
	 */
	private void layout(Context context){
		// Both panels get backgrounds here although only one is made visible below, and dismiss()
		// releases all of them.
		twoLayout = (RelativeLayout)findViewById(R.id.relativeLayout2);
		oneLayout = (RelativeLayout)findViewById(R.id.relativeLayout1);
		twoLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.dialog_bg,true));
		oneLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.dialog_bg,true));
		leftLayout = (RelativeLayout)findViewById(R.id.daily_prize_layout);
		rightLayout = (RelativeLayout)findViewById(R.id.five_day_layout);
		leftLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.daily_prize,true));
		rightLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.five_day_prize,true));
		centerLayout = (RelativeLayout)findViewById(R.id.five_day_layout1);
		centerLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.five_day_prize,true));
		TextView dailyText = (TextView)findViewById(R.id.daily_text);
		TextView dailyPrizeText = (TextView)findViewById(R.id.daily_prize_text);
		TextView fiveDayText = (TextView)findViewById(R.id.five_day_text);
		Button getPrize = (Button)findViewById(R.id.get_prize_btn);
		Button getPrize1 = (Button)findViewById(R.id.get_prize_btn1);
		TextView fiveDayText1 = (TextView)findViewById(R.id.five_day_text1);
		getPrize.setOnClickListener(this);
		getPrize1.setOnClickListener(this);
		days = DdzJniFunction.ddzProjectmanager_GetddzLianXuTry();	//获得连续登录天数
		// For example, with 3 days oneLayout is shown, the reward text uses 500 and the day text
		// shows "3".
		if (days<5) {
			twoLayout.setVisibility(View.GONE);
			oneLayout.setVisibility(View.VISIBLE);
			int curday = days;
			if(curday > 5) {
				curday = 5;
			}

			dailyPrizeText.setText("奖励+"+daysPrize[curday-1]+"金币");
			dailyText.setText(days+"");
		}else {
			twoLayout.setVisibility(View.VISIBLE);
			oneLayout.setVisibility(View.GONE);
		}
		// Caches the day count as text under "gamedailycache", and the 5-day claim paths write it
		// again.
		GameCache.put("gamedailycache", days+"");	//更新缓存
	}
	/*
	需要屏蔽返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back is swallowed, and other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void dismiss() {
		mst.unRegisterView(mainLayout);
		super.dismiss();
		// Below 5 days the surprise dialog is scheduled from here, while the 5-day path schedules
		// it from the SurpriseDialog's okClick instead.
		if(days<5){
			ScheduledTask.addDelayTask(AutoDialogUtil.showSurpriseDialog(null), 500);
		}
		ImageUtil.releaseDrawable(mainLayout.getBackground());
		ImageUtil.releaseDrawable(twoLayout.getBackground());
		ImageUtil.releaseDrawable(oneLayout.getBackground());
		ImageUtil.releaseDrawable(leftLayout.getBackground());
		ImageUtil.releaseDrawable(rightLayout.getBackground());
		ImageUtil.releaseDrawable(centerLayout.getBackground());
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The 5-day claim runs the native call off the UI thread and, on success, shows a
		// SurpriseDialog labelled 1000 coins on the UI thread.
		case R.id.get_prize_btn1://领取奖励
			new Thread() {
				public void run() {
					claimResult = DdzJniFunction.ddzProjectmanager_GetddzLianXuUsed();
					if(claimResult == 0 && days>=5) {  //第5天
						Database.currentActivity.runOnUiThread(new Runnable() {   //确保在UI线程中运行
							
							@Override
							public void run() {
								final SurpriseDialog dialog = new SurpriseDialog(context) {
									@Override
									public void okClick() {
										ScheduledTask.addDelayTask(AutoDialogUtil.showSurpriseDialog(null), 500);
									}
								};
								dialog.show();
								dialog.setGold("1000金币");
								try{
									// Refreshes the menu bar's user info, and any exception is
									// swallowed so a failed lookup leaves the dialog flow
									// unaffected.
									ddzUserInfo info = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
									if(info != null) {
										int score = info.m_Score;
									}
									MainMenuBar.setInfo(info);
								} catch(Exception e) {
								}	
								GameCache.put("gamedailycache", days+"");//更新缓存
							}
						});
					}
				}
			}.start();
			// Runs as soon as the thread starts, so the dialog closes before the claim result is
			// known.
			dismiss();
			break;
		case R.id.get_prize_btn://领取奖励
			new Thread() {
				public void run() {
					// On success the toast shows 1000 coins from day 5 onward, and otherwise
					// daysPrize[days-1], e.g. 300 on day 2.
					claimResult = DdzJniFunction.ddzProjectmanager_GetddzLianXuUsed();

						if(claimResult == 0) { //0表示领取成功
							if(days>=5) {//第5天
								DialogUtils.mesToastTip("恭喜您获得1000金币！");
								GameCache.put("gamedailycache", days+"");//更新缓存
							} else {
								DialogUtils.mesToastTip("恭喜您获得"+daysPrize[days-1]+"金币！");
							}
							Database.currentActivity.runOnUiThread(new Runnable() {   //确保在UI线程中运行	
								@Override
								public void run() {
									try{
										// Same refresh as the 5-day path, run on the UI thread
										// with exceptions ignored.
										ddzUserInfo info = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
										if(info != null) {
											int score = info.m_Score;
										}
										MainMenuBar.setInfo(info);
									} catch(Exception e) {
									}								
								}
							});
						}

				}
			}.start();
			dismiss();
			break;
		case R.id.close_btn://关闭
			dismiss();
			break;
		default:
			break;
		}
	}
}
