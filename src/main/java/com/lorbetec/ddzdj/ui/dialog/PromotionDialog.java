/*
 * Shows the league result between stages (rank over player count, current points and how many
 * players this round eliminates), read from the native DdzJniFunction layer, then counts down five
 * seconds before moving on. A background thread posts a tick to mHandler every second, and the
 * handler, running on the thread that built it, updates the text and the progress bar. When the
 * count reaches zero, it starts the fast-pay flow if the player's gold is zero or less, or
 * otherwise sends message 30026 to the caller's gHandler. It then stops the ticks and closes.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;
import com.pelbetro.androidddz.function.ddzManager_UserLeagueAccount;

/**
 * 晋级赛进级对话框
 */
public class PromotionDialog extends Dialog {

	/**
	 * Message code passed only between the tick thread and mHandler.
	 */
	private static final int WHAT_REFRESH_WAIT_PRO = 1111; // 进度条刷新

	/** 多屏幕适局辅助类(当前为横屏) */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	private RelativeLayout mRootRl;
	private ImageView mBgIv;
	private TextView mTitleTv, mTopTv, mCurrentIntegralTv, mPromotionRuleNameTv, mPromotionRuleTv, mNextStageWaitProTv;
	private ProgressBar mNextStageWaitPro;

	private Handler mHandler;
	/**
	 * Seconds left. Progress is pgMax minus this value, so 5 shows 0 of 5, and each tick adds one
	 * until 0 shows 5 of 5.
	 */
	private int countDown = 5;	// 进度条从0开始
	private static final int pgMax = 5;	// 设置进度条最大值
	/**
	 * Keeps the tick thread looping, and guards the end-of-countdown branch so it runs once even
	 * if one more tick arrives after the flag is cleared.
	 */
	private boolean isWait = true;


	private Context context;
	/**
	 * The end of the countdown calls this handler, so it must be set, and only the public
	 * constructor sets it.
	 */
	private Handler gHandler;

	public PromotionDialog(Context context,Handler gHandler,int style) {
		super(context, style);
		this.context = context;
		this.gHandler = gHandler;
	}

	protected PromotionDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Every key, back included, is consumed, so the player cannot close the dialog before the
		// countdown ends.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		mRootRl = (RelativeLayout) findViewById(R.id.dp_root_rl);
		mst.adjustView(mRootRl);
	}

	private void initView() {
		//设置背景
		mBgIv = (ImageView)findViewById(R.id.dp_bg_iv);
		mBgIv.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.promotion_dialog_bg, true));

		// 统计区
		mTitleTv = (TextView)findViewById(R.id.dp_promotion_title_tv);
		mTopTv = (TextView)findViewById(R.id.dp_top_tv); 				// 排名/剩余打斗人数
		mCurrentIntegralTv = (TextView)findViewById(R.id.dp_current_integral_tv); // 当前积分


		// 晋级区
		mPromotionRuleNameTv = (TextView)findViewById(R.id.dp_promotion_rule_name_tv); // 晋级规则
		mPromotionRuleTv = (TextView)findViewById(R.id.dp_promotion_rule_tv);

		// 进度显示
		mNextStageWaitProTv = (TextView)findViewById(R.id.dp_next_pro_tv);
		mNextStageWaitPro = (ProgressBar)findViewById(R.id.dp_next_pro_pb);
		//设置最大值
		mNextStageWaitPro.setMax(pgMax);
		//设置进度，1秒加1点
		mNextStageWaitPro.setProgress(pgMax-countDown);

		// 获取晋级赛结算数据
		ddzManager_UserLeagueAccount userData = DdzJniFunction.ddzProjectmanager_GetLeaguePlayEndAccount();

		// 统计区
		mTopTv.setText(userData.m_LeagueEndWinIndex +
				"/" +  userData.m_LeagueUserCount);

		mCurrentIntegralTv.setText(userData.m_CenterRemanderJF + "");

		// 晋级区
		if (userData.m_LeagueOutCount == 0) {
			// With no eliminations, the rule label is hidden with INVISIBLE so it keeps its space
			// in the layout, and the rule text is blanked.
			mPromotionRuleNameTv.setVisibility(View.INVISIBLE);
			mPromotionRuleTv.setText("");
		} else {
			mPromotionRuleNameTv.setVisibility(View.VISIBLE);
			mPromotionRuleTv.setText("本轮将淘汰" + userData.m_LeagueOutCount + "人");
		}

		mNextStageWaitProTv.setText("距离下一阶段还剩" + countDown + "秒");

		// Created on the thread running onCreate, so ticks posted from the background thread are
		// handled there and can safely update the views.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				case WHAT_REFRESH_WAIT_PRO:
					countDown--;
					mNextStageWaitProTv.setText("距离下一阶段还剩" + countDown + "秒");
					mNextStageWaitPro.setProgress(pgMax-countDown);
					//倒计时结束，释放资源
					if(isWait && countDown <= 0 )
					{
						Log.i("countDown","countDown:"+countDown);
						ddzManager_UserAccount userGoldData = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
						Log.i("unitEnd", "用户金币数: " + userGoldData.m_CenterRemanderScore);
						// A balance of zero or less opens fast pay with fixed arguments and
						// gHandler as its callback. Any positive balance sends 30026 to gHandler
						// instead.
						if (userGoldData.m_CenterRemanderScore <= 0) {
							PersonnalDoudizhuActivity.currentPayType = 6;
							
							int promptType = 6;
				        	int getGoldType = 1;
				        	int goods = 20000;
				        	String roomName = GameUtils.getRoomName() + "-" + Database.JOIN_ROOM.getRoomName() ;
				        	String where = roomName + "-用户金币不足";
				        	boolean needBalanceAccount = true;
				        	PayFactory.gotoFastPay(promptType, getGoldType, goods, where, needBalanceAccount, gHandler);
						} else {
							gHandler.sendEmptyMessage(30026);
						}

						// Clearing isWait ends the tick loop after its current sleep. A tick
						// already in flight still decrements countDown below zero but fails the
						// isWait check, so payment and dismiss happen only once.
						isWait = false;
						release();
						dismiss();
						
					}
					break;
				}
			}
		};
		isWait = true;
		// Sleeps first and then posts, so the first tick arrives about a second after the thread
		// starts. An interrupt is only printed, and the loop continues while isWait holds.
		Thread waitProThread = new Thread(){

			@Override
			public void run() {
				super.run();
				while(isWait) {
					try {
						sleep(1000);
						mHandler.sendEmptyMessage(WHAT_REFRESH_WAIT_PRO);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};

		waitProThread.start();
	}
	
	/** 
	 * 资源释放(AudioPlayUtils.isGameEnd置为false) 
	 */
	private void release(){
		AudioPlayUtils.isGameEnd = false;
	}

}
