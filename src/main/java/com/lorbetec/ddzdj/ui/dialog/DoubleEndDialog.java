/*
 * Shows the result of a finished double-or-nothing round and lets the player leave, start over or
 * keep doubling. onCreate builds the views and then calls refreshData, which fetches the round's
 * account from DdzJniFunction, picks the win or lose wording, image and sound, and logs
 * statistics. Each button runs goBack, againGame or goAhead, and onClick then dismisses the
 * dialog. Those handlers read the shared userData snapshot and post message 30025 or 30026 to
 * gHandler. refreshData sets AudioPlayUtils.isGameEnd and release clears it.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;
import com.pelbetro.androidddz.function.ddzUserInfo;

public class DoubleEndDialog extends Dialog implements View.OnClickListener {

	private RelativeLayout layout;
	private LinearLayout contLayout;
	private ImageView topTips;
	private TextView mContentTv;
	private Button mLeftBtn;
	private Button mCenterBtn;
	private Button mRightBtn;
	/**
	 * Snapshot of the round's account, set by refreshData; the button handlers read it and dismiss
	 * sets it to null.
	 */
	private ddzManager_UserAccount userData;
	/**
	 * Shared horizontal screen-scaling helper: onCreate registers the root layout with adjustView
	 * and dismiss unregisters it.
	 */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	private Context context;
	/**
	 * Stays null with the one-argument constructor, but every button path posts to it, so the
	 * buttons need the Handler constructor.
	 */
	private Handler gHandler;
	
	public DoubleEndDialog (Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}
	
	public DoubleEndDialog(Context context,Handler gHandler) {
		super(context, R.style.dialog);
		this.context = context;
		this.gHandler = gHandler;
	}
	
	/**
	 * Consumes every key press without tracking it, so the back key cannot close the dialog; only
	 * the buttons can.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_double_end);
		initView();
		layout = (RelativeLayout)findViewById(R.id.gde_root_rl);
		// Must run after setContentView, because it scales the root view that the layout inflated.
		mst.adjustView(layout);
		refreshData();
		
	}
	
	private void initView(){
		contLayout = (LinearLayout) findViewById(R.id.gde_ll);
		
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.small_dialog_bg,true));
		topTips = (ImageView)findViewById(R.id.gde_title_iv);
		
		mContentTv = (TextView)findViewById(R.id.gde_content_tv);
		mContentTv.setMovementMethod(new ScrollingMovementMethod());
		
		mLeftBtn = (Button)findViewById(R.id.gde_left_btn);
		mCenterBtn = (Button)findViewById(R.id.gde_center_btn);
		mRightBtn = (Button)findViewById(R.id.gde_right_btn);
		
		
		mLeftBtn.setOnClickListener(this);
		mCenterBtn.setOnClickListener(this);
		mRightBtn.setOnClickListener(this);
	}
	
	/**
	 * Works only after onCreate, because it writes into views that initView looks up. A positive
	 * m_CenterScoreCount picks the win branch; zero or below picks the lose branch.
	 */
	public void refreshData() {
		userData = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
		String winOrLose = null;
		if(userData.m_CenterScoreCount > 0) { // 赢了
			mCenterBtn.setVisibility(View.VISIBLE);
			mContentTv.setText("恭喜您获得奖励"
					+ userData.m_CenterRemanderScore
					+ "金币的机会，可直接领走，也可以继续翻倍。连胜局数越多，金币越多哦~" + "\n\n"
					+ "见好就收：领走金币，下次再来\n" + "重新开局：领走金币，再来一局\n"
					+ "继续翻倍：以奖金为基数，继续翻倍\n");
			mLeftBtn.setText("见好就收");
			mCenterBtn.setText("重新开局");
			mRightBtn.setText("继续翻倍");
			setTips(R.drawable.game_end_dialog_win_text);
			contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.double_end_dialog_win_bg,true));
			AudioPlayUtils.getInstance().playMusic(false, R.raw.win);
			
			// The statistics label ends in the reward divided by the room's carry-in gold, using
			// integer division: a reward of 400 with carry-in 100 logs "-赢4".
			winOrLose = StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode())+"-赢"+(userData.m_CenterRemanderScore/Database.JOIN_ROOM.getDragGold());
			
		} else {
			mContentTv.setText("很遗憾，您没能翻倍成功，请再接再厉！");
			// With a loss there is nothing to keep doubling, so the third button is removed and
			// only two choices remain.
			mRightBtn.setVisibility(View.GONE);
			mLeftBtn.setText("下次再来");
			mCenterBtn.setText("再来一局");
			setTips(R.drawable.game_end_dialog_lose_text);
			contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.double_end_dialog_failure_bg,true));
			AudioPlayUtils.getInstance().playMusic(false, R.raw.lose);
			
			winOrLose = StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode())+"-输";

		}
		// Stays true until release runs on one of the button paths.
		AudioPlayUtils.isGameEnd = true;
		String dc = "底分:" + userData.m_BottomBaseScore + " 倍数:"
				+ userData.m_MultipleCount + " 炸弹:"
				+ userData.m_BombMultiCount + " 春天:"
				+ userData.m_springCount;
		StatisticsUtils.dCCardsGamePlay(GameUtils.getRoomName(),
				userData.m_CenterScoreCount, userData.m_VerbScore,
				userData.m_CenterRemanderScore);
		
		StatisticsUtils.dCAgentOnEvent(winOrLose);
	}
	
    private void release() {
    	AudioPlayUtils.isGameEnd = false;
    }
    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gde_left_btn:
			goBack();
			break;
		case R.id.gde_center_btn:
			againGame();
			break;
		case R.id.gde_right_btn:
			goAhead();
			break;
		default:
			break;
		}
		// goBack and goAhead have already dismissed by this point, so this second call relies on
		// the null checks in dismiss.
		dismiss();
	}
    
    public void setTips(int bgId) {
    	topTips.setBackgroundDrawable(ImageUtil.getResDrawable(bgId,true));
    }
	
	/**
	 * Releases the background drawables and drops every view and data reference. The null checks
	 * let a repeated call skip work that is already done.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		if(topTips != null){
			ImageUtil.releaseDrawable(topTips.getBackground());
			topTips = null;
		}
		if(contLayout != null){
			ImageUtil.releaseDrawable(contLayout.getBackground());
			contLayout = null;
		}
		mLeftBtn = null;
		mCenterBtn = null;
		mRightBtn = null;
		mRightBtn = null;
		mContentTv = null;
		userData = null;
		if(mst != null){
			mst.unRegisterView(layout);
			mst = null;
		}
		layout = null;
	}
	
	/**
	 * Ends the current play in the native layer, then logs the exit and the gain or loss for the
	 * round before closing.
	 */
	private void goBack() {
		DdzJniFunction.ddzProjectCurrentPlayAbort();
		String actionPath = "";
		// userData is read here before dismiss() clears it. Keep these reads ahead of the
		// dismiss() below.
		if(userData.m_CenterScoreCount > 0) { // 赢了
			actionPath = "结束-见好就收";
		} else {				// 输了
			actionPath = "结束-下次再来";
		}
    	StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode())+actionPath);
		if (userData.m_CenterScoreCount > 0){ // 赢了
			StatisticsUtils.dCCardsGameGain(GameUtils.getRoomName(), Math.abs(userData.m_CenterScoreCount), userData.m_CenterRemanderScore);
			
		} else { // 输了
			StatisticsUtils.dCCardsGameLost(GameUtils.getRoomName(), Math.abs(userData.m_CenterScoreCount), userData.m_CenterRemanderScore);
		}
		release();
		dismiss();

		// Posted after dismiss, so the receiver never sees this dialog open.
		gHandler.sendEmptyMessage(30025);
	}
	
	public void againGame() {
		String actionPath = "";
		if(userData.m_CenterScoreCount > 0) { // 赢了
			actionPath = "结束胜利对话框-重新开局";
		} else {				// 输了
			actionPath = "结束失败对话框-再来一局";
		}
		DdzJniFunction.ddzProjectCurrentPlayAbort();
		if(userData.m_CenterScoreCount > 0) {
			StatisticsUtils.dCCardsGameGain(GameUtils.getRoomName(), Math.abs(userData.m_CenterScoreCount), userData.m_CenterRemanderScore);
			
		} else {
			StatisticsUtils.dCCardsGameLost(GameUtils.getRoomName(), Math.abs(userData.m_CenterScoreCount), userData.m_CenterRemanderScore);
		}
		
		// A result of -1 sends the player to top up instead of starting another round.
		int tryType = DdzJniFunction.ddzProjectmanager_PlayModeTry(Database.JOIN_ROOM.getCode());
		if (tryType == -1) {
			ddzUserInfo user = DdzJniFunction
					.ddzProjectmanager_GetMyInfo(1);
			// The shortfall is the room limit minus the player's score. With limit 1000 and score
			// 600 it is 400, which is passed to the fast-pay call. With zero or below, no payment
			// is offered.
			int limit = Database.JOIN_ROOM.getLimit()
					- user.m_Score;
			if (limit > 0) {
				PayFactory.gotoFastPay(2,
						1, limit, "无限翻倍-" + Database.JOIN_ROOM.getRoomName()+actionPath + "金币不足", true,gHandler);
				PersonnalDoudizhuActivity.currentPayType = 5;
			
			}
			// onClick closes the dialog on this path too
			release();
		} else {
			StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode())+actionPath);
			DdzJniFunction.ddzProjectmanager_SetCurrentPlayMode(Database.JOIN_ROOM.getCode());
			dismiss();
			release();
			gHandler.sendEmptyMessage(30026);
		}
	}
	
	/**
	 * Unlike the other two handlers, this does not abort the current play or log a gain or loss.
	 * It only logs the choice and posts the same message as a successful restart.
	 */
	public void goAhead() {
		StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode())+"-结束-继续");
		dismiss();
		release();
		gHandler.sendEmptyMessage(30026);
	}

}
