/*
 * Shows the sign-up dialog for a tournament room, filling in its prizes, cost, icon and either a
 * start time with player count or a progress bar, chosen from Database.ROOMTYPE and the room code.
 * Sign-up comes from the sign-up button or from the explain dialog's sign hook, and both go
 * through sign(). For codes 3090, 7008 and 3080, sign() stores a flag in SharedPreferences. When
 * ROOMTYPE is 3 it animates the bar on a background thread, and otherwise it calls okClick and
 * closes. The Handler moves the thread's updates onto the UI thread, and room and
 * sharedPreferences are set only by the two-argument constructor, which onCreate and sign() rely
 * on.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.DateUtil;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.lorbetec.ddzdj.vo.Room;

public class BigPrizeSignDialog extends Dialog 
	implements View.OnClickListener{
	
	private SharedPreferences sharedPreferences;
	private Context context;
	private Room room;
	private Button mCloseBtn;
	private Button mSignUpBtn;
	private TextView mExplainTv;
	private RelativeLayout mRootRl;
	private RelativeLayout mBgRl;
	/**
	 * Values of msg.what that mHandler's handleMessage switches on.
	 */
	public static final int HANDLER_WHAT_DISMISS = 1010;
	public static final int HANDLER_WHAT_SIGN = 1020;
	public static final int HANDLER_WHAT_PROGRESS = 1030;
	public static final int HANDLER_WHAT_PROGRESS_SUCCESS = 1040;
	
	private TextView mPrize1Tv;
	private TextView mPrize2Tv;
	private TextView mPrize3Tv;
	private TextView mSignUpCostTv;
	private TextView mLastTime;
	private ImageView mIconIv;
	
	private TextView mPeopleCo;
	private TextView mPeopleTv;
	private TextView current_progress;
	private Handler mHandler;
	private ProgressBar unitProgressBar;
	private RelativeLayout unitRelativeLayout;
	private RelativeLayout bigPrizeRelativeLayout;
	private RelativeLayout signPeopleLayout;
	private RelativeLayout signProgressLayout;
	// the one bar animation of a ROOMTYPE 3 sign-up; dismiss stops it
	private Thread signThread;
	
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	
	public BigPrizeSignDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	
	public BigPrizeSignDialog(Context context, Room room) {
		super(context, R.style.dialog);
		this.context = context;
		this.room = room;
		
		// The "game_activite" preferences hold the per-room sign flags that sign() writes, and
		// Database.currentActivity must already be set when this runs.
		sharedPreferences = Database.currentActivity.getApplication().getSharedPreferences(
				"game_activite", Context.MODE_PRIVATE); 
	}
	/**
	 * Consumes every key, back included, so the dialog can only be left through its buttons or the
	 * explain dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_dialog_tip_big_prize);
		initView(context);
		mRootRl   = (RelativeLayout)findViewById(R.id.sdt_bp_root_rl);
		mst.adjustView(mRootRl);
		// The bar's maximum is the room's player count, so the sign animation counts from 0 up to
		// it and the label starts as, e.g., "0/50".
		unitProgressBar.setMax(room.getPeople()); 
		unitProgressBar.setProgress(0);
		current_progress.setText(unitProgressBar.getProgress()+"/"+unitProgressBar.getMax());
	}
	 
	private void initView(Context context){
		mLastTime = (TextView)findViewById(R.id.sdtbp_last_time_tv);
		mLastTime.setText(room.getLastTime());
		
		mPeopleCo=(TextView) findViewById(R.id.sdtbp_pepole_count);
		
		signPeopleLayout=(RelativeLayout) findViewById(R.id.sign_people_layout);
		signProgressLayout=(RelativeLayout) findViewById(R.id.sign_progress_layout);
		unitProgressBar = (ProgressBar) findViewById(R.id.unitProgressBar);
		current_progress=(TextView)findViewById(R.id.current_progress);
		
		unitRelativeLayout=(RelativeLayout) findViewById(R.id.unit_relativelayout);
		bigPrizeRelativeLayout=(RelativeLayout) findViewById(R.id.bigprize_relativelayout);
		// Both panels hold views with the same ids, so the icon, explain, cost and people views
		// are looked up inside the panel that is made visible, giving the shown copy rather than
		// the first match in the whole layout.
		if(Database.ROOMTYPE==4 && room.getCode()!=7008){
			bigPrizeRelativeLayout.setVisibility(View.VISIBLE);
			unitRelativeLayout.setVisibility(View.GONE);
			mIconIv = (ImageView)bigPrizeRelativeLayout.findViewById(R.id.sdtbp_icon);
			mExplainTv = (TextView)bigPrizeRelativeLayout.findViewById(R.id.sdtbp_explain_tv);
			mSignUpCostTv = (TextView)bigPrizeRelativeLayout.findViewById(R.id.sdtbp_sign_up_cost_tv);
			mPeopleTv=(TextView)bigPrizeRelativeLayout.findViewById(R.id.sdtbp_pepole_num_tv);
			mPeopleTv.setText(""+room.getPeople());

		}else{
			bigPrizeRelativeLayout.setVisibility(View.GONE);
			unitRelativeLayout.setVisibility(View.VISIBLE);
			mIconIv = (ImageView)unitRelativeLayout.findViewById(R.id.sdtbp_icon);
			mExplainTv = (TextView)unitRelativeLayout.findViewById(R.id.sdtbp_explain_tv);
			mSignUpCostTv = (TextView)unitRelativeLayout.findViewById(R.id.sdtbp_sign_up_cost_tv); 
			mPeopleTv=(TextView)unitRelativeLayout.findViewById(R.id.sdtbp_pepole_name_tv);
			// Codes 3090, 7008 and 3080 show a fixed start time and a player count in place of the
			// progress bar, and every other code shows the bar and the room description.
			if(room.getCode()==3090 || room.getCode()==7008){
				mPeopleTv.setText("开始时间： 21:00");
				signPeopleLayout.setVisibility(View.VISIBLE);
				signProgressLayout.setVisibility(View.GONE);
				mPeopleCo.setText("参赛人数："+room.getPeople());
			}else if(room.getCode()==3080){
				mPeopleTv.setText("开始时间： 20:30");
				signPeopleLayout.setVisibility(View.VISIBLE);
				signProgressLayout.setVisibility(View.GONE);
				mPeopleCo.setText("参赛人数："+room.getPeople());
			}else{
				signPeopleLayout.setVisibility(View.GONE);
				signProgressLayout.setVisibility(View.VISIBLE);
				mPeopleTv.setText(room.getRoomDescribe());  
			}
		}
		mBgRl = (RelativeLayout)findViewById(R.id.sdt_bg_rl);
		mBgRl.setBackgroundDrawable(ImageUtil.
				getResDrawable(R.drawable.dialog_bg,true));
		mPrize1Tv = (TextView)findViewById(R.id.sdtbp_prize1_content);
		mPrize2Tv = (TextView)findViewById(R.id.sdtbp_prize2_content);
		mPrize3Tv = (TextView)findViewById(R.id.sdtbp_prize3_content);
		mSignUpBtn = (Button)findViewById(R.id.sdtbp_sign_up_btn);
		mCloseBtn  = (Button)findViewById(R.id.sdt_bp_cancel_btn);
		
		mExplainTv.setOnClickListener(this);
		mSignUpBtn.setOnClickListener(this);
		mCloseBtn.setOnClickListener(this);

		mPrize1Tv.setText(room.getGamePrize().getTheFirstPrize());
		mPrize2Tv.setText(room.getGamePrize().getTwoPrize());
		mPrize3Tv.setText(room.getGamePrize().getThreePrize());
		mSignUpCostTv.setText(room.getRoomApply());
		mIconIv.setBackgroundResource(room.getSignIconId());
		// Built on the UI thread during onCreate, so handleMessage runs there, and the sign thread
		// posts its PROGRESS and PROGRESS_SUCCESS updates through it.
		mHandler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				  case HANDLER_WHAT_DISMISS:
					  cancelClick();
					  dismissDialog();
					  break;
				  case HANDLER_WHAT_SIGN:
					  sign();
					  break;
				  case HANDLER_WHAT_PROGRESS:
					  current_progress.setText(unitProgressBar.getProgress()+"/"+unitProgressBar.getMax());
					  break;
				  case HANDLER_WHAT_PROGRESS_SUCCESS:
					  // not after the dialog was closed
					  if(isShowing()){
						  okClick();
						  dismissDialog(); 
					  }
					  break;
				}
			}
			
		};
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		   case R.id.sdtbp_explain_tv:
			   // The explain dialog's hooks forward here: closing it also runs cancelClick and
			   // closes this dialog, and signing from it takes the same sign() path.
			   final ExplainDialog mExplainDialog = 
			        new ExplainDialog(context,room){
				      public void closeClick(){
				    	  super.closeClick();
				    	  BigPrizeSignDialog.this.cancelClick();
				    	  BigPrizeSignDialog.this.dismissDialog();
				      }
				      public void signClick(){
				    	  super.signClick();
				    	  BigPrizeSignDialog.this.sign();
				      }
			        };
			  mExplainDialog.show();
			  break;
		   case R.id.sdtbp_sign_up_btn:
			   sign();
			   break;
		   case R.id.sdt_bp_cancel_btn:
			   cancelClick();
			   dismissDialog();
			   break;
			  
		}
	}
	/**
	 * Takes one of three paths: scheduled rooms record a flag, ROOMTYPE 3 runs the bar animation
	 * and finishes through PROGRESS_SUCCESS, and anything else confirms and closes at once.
	 */
	private void sign(){
		StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(room.getCode())+"-报名");
		final SharedPreferences.Editor editor = sharedPreferences.edit();
		// The flag is committed on every tap, but the dialog confirms and closes only when
		// DateUtil reports the right weekday and time for that code, and otherwise it stays open.
		if(room.getCode()==7008||room.getCode()==3090
				||room.getCode()==3080)
		{
			if(room.getCode()==3090)
			{

				editor.putBoolean("saturdaySign", true);
		
			}
			else if(room.getCode()==7008)
			{
				editor.putBoolean("sundaySign", true);
			}
			else if(room.getCode()==3080)
			{
				editor.putBoolean("everydaySign", true);
			}
			
			editor.commit();
			if((DateUtil.isCurrentWeek("星期六")&&DateUtil.isTimeRight()&&room.getCode()==3090) 
				||(DateUtil.isTimeRight2()&&room.getCode()==3080)
			||(DateUtil.isCurrentWeek("星期日")&&DateUtil.isTimeRight()&&room.getCode()==7008))
			{
				okClick();
				dismissDialog(); 
			}
		}
		else if(Database.ROOMTYPE==3){
			// Later taps are ignored while the animation runs and after it ends, because
			// signThread is never cleared, so each dialog animates at most once.
			if(signThread!=null){
				return;
			}
			signThread = new Thread(new Runnable(){
				@Override
				public void run() {
					// Each 300 ms tick adds max/12, at least 1. ProgressBar clamps to its maximum, so
					// with max 50 the step is 4, twelve ticks reach 48, and the thirteenth ends on 50.
					int progressBarMax = unitProgressBar.getMax();
					try{
						// With a room of 0 people the maximum is 0 and already equals the
						// progress, so the body never runs, no success message is sent and the
						// dialog stays open.
						while(progressBarMax!=unitProgressBar.getProgress()){
							int stepProgress = Math.max(1, progressBarMax/12); 
							int currentprogress = unitProgressBar.getProgress();
							unitProgressBar.setProgress(currentprogress+stepProgress);
							mHandler.sendEmptyMessage(HANDLER_WHAT_PROGRESS);
							Thread.sleep(300);
							// Checked after the sleep, so the full bar stays visible for 300 ms
							// before the success message, and the while condition then ends the
							// loop.
							if(unitProgressBar.getProgress()==unitProgressBar.getMax()){ 
								mHandler.sendEmptyMessage(HANDLER_WHAT_PROGRESS_SUCCESS);
							} 
						}
					}catch(InterruptedException e){
						e.printStackTrace();
					}
				}
			});
			signThread.start();
		}else{
			 okClick();
			 dismissDialog(); 
		}
	}
	
	/**
	 * The button, handler and sign paths close through here so the root view is unregistered from
	 * MultiScreenTool, and a plain dismiss() skips that step.
	 */
	private void dismissDialog(){
		mst.unRegisterView(mRootRl);
		dismiss();
	}
	@Override
	public void dismiss() {
		super.dismiss();
		// Stops the animation thread so it posts nothing after the dialog is gone.
		if(signThread!=null){
			signThread.interrupt();
		}
		// Frees the background drawable loaded in initView.
		ImageUtil.releaseDrawable(mBgRl.getBackground());
	}

	/**
	 * Empty hooks for subclasses: okClick runs just before closing after a successful sign-up, and
	 * cancelClick runs before closing on cancel.
	 */
	public void okClick(){}
	
	public void cancelClick(){}
}
