/*
 * Shows the end-of-hand result screen in league mode, then decides what happens next. The
 * constructor copies the player list. onCreate builds a local handler, reads a league snapshot and
 * a gold snapshot from the native bridge, binds the views, and fills three player rows and a
 * multiplier list. After 3000 ms a scheduled task posts GO_RETURN, which runs checkUpgrade. That
 * step opens a promotion dialog, starts fast pay, replays, or leaves, and reports back to the
 * caller's handler with codes 30025 or 30026. dismiss frees the image backgrounds and unregisters
 * the layout from the screen tool.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.interfaces.IGameView;
import com.lorbetec.ddzdj.logic.PlayAlone;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;
import com.pelbetro.androidddz.function.ddzManager_UserLeagueAccount;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Dialog for one finished hand. The local player is matched by seat order, and the other two seats
 * fill the second and third rows in the order they appear in the list.
 */
public class UnitGameEndDialog extends Dialog implements IGameView, android.view.View.OnClickListener{
	private RelativeLayout mainLayout;
	private RelativeLayout contLayout;
	private LinearLayout centerLayout;
	private ImageView dzLsorWn;
	private ImageView headIv1;
	private ImageView headIv2;
	private ImageView headIv3 = null;
	private ImageView titleSexIv;
	private TextView nameTv1;
	private TextView nameTv2;
	private TextView nameTv3 = null;
	private TextView zhiDouTv1;
	private TextView zhiDouTv2;
	private TextView zhiDouTv3 = null;
	private TextView mGoldsTv1;
	private TextView mGoldsTv2;
	private TextView mGoldsTv3 = null;
	private ImageView winOrLose;
	private TextView mRankingTv;
	private ListView mBeiShuList;

	/**
	 * Set to null in dismiss, so a second dismiss skips the unregister call.
	 */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	private Context context;
	/**
	 * Stays -1 until theSecondItem stores the first non-local player's order. After that, every
	 * later non-local player goes to the third row.
	 */
	private int nextPlay = -1;
	private LinkedList<PlayAlone> users = null;
	/**
	 * Seat order of the local player, compared with PlayAlone.getOrder to choose the first row.
	 */
	private int order;
	/**
	 * Filled only by theFirstItem and read by BeiShuAdapter, so it must exist before refreshData
	 * runs.
	 */
	private List<BeiShu> beiShu;
	private Handler mHandler;
	/**
	 * Caller's handler, which receives the outcome codes 30025, 30026 and 30066.
	 */
	private Handler handler;
	private static final int SHOW_RANK = 77;
	private static final int GO_BACK = 1211;
	private static final int GO_RETURN = 1212;
	private static final int GO_AGAIN = 1213;
	/**
	 * Both snapshots are read once in onCreate and supply the score, gold and multiplier numbers
	 * that the row methods display.
	 */
	private ddzManager_UserLeagueAccount userData;
	private ddzManager_UserAccount userGoldData;

	public UnitGameEndDialog(Context context, List<PlayAlone> users,
			int order, Handler handler, MultiScreenTool screenTool) {
		super(context, R.style.dialog);
		this.context = context;
		this.order = order;
		// Copies the caller's list into a new LinkedList, so adding or removing players later does
		// not change what refreshData iterates.
		this.users = new LinkedList<PlayAlone>(users);
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.unit_play_end);
		mainLayout = (RelativeLayout) findViewById(R.id.upe_top_layout);
		// Routes the delayed and button actions. GO_BACK notifies the caller before dismissing,
		// while GO_AGAIN dismisses before notifying.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GO_BACK:
					handler.sendEmptyMessage(30025);
					dismiss();
					break;
				case GO_AGAIN:
					dismiss();
					handler.sendEmptyMessage(30026);
					break;
				case GO_RETURN:
					checkUpgrade();
					break;
				default:
					break;
				}
			}
		};
		
		mst.adjustView(mainLayout);
		// Must come before refreshData, because theFirstItem dereferences both snapshots without
		// null checks.
		userData = DdzJniFunction.ddzProjectmanager_GetLeaguePlayEndAccount();
		userGoldData = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
		beiShu = new ArrayList<BeiShu>();
		// initView has to run before refreshData, since every row method writes into the views it
		// binds.
		initView();
		refreshData();
		
		// The task posts through mHandler instead of calling checkUpgrade directly, so the
		// decision runs on the handler's thread after 3000 ms.
		ScheduledTask.addDelayTask(new AutoTask(){
			@Override
			public void run(){
				mHandler.sendEmptyMessage(GO_RETURN);
			}
		}, 3000L);
	}

	public void initView() {
		contLayout = (RelativeLayout) findViewById(R.id.upe_content_rl);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.dialog_bg,true));
		centerLayout = (LinearLayout) findViewById(R.id.upe_c_rl_center_ll);
		centerLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.end_center_bg,true));
		dzLsorWn = (ImageView) findViewById(R.id.upe_lose_win);
		headIv1 = (ImageView) findViewById(R.id.upe_head_1);
		headIv2 = (ImageView) findViewById(R.id.upe_head_2);
		headIv3 = (ImageView) findViewById(R.id.upe_head_3);
		titleSexIv = (ImageView) findViewById(R.id.upe_lose_win_head_iv);
		nameTv1 = (TextView) findViewById(R.id.upe_nickname_1);
		nameTv2 = (TextView) findViewById(R.id.upe_nickname_2);
		nameTv3 = (TextView) findViewById(R.id.upe_nickname_3);
		zhiDouTv1 = (TextView) findViewById(R.id.upe_zhidou_1);
		zhiDouTv2 = (TextView) findViewById(R.id.upe_zhidou_2);
		zhiDouTv3 = (TextView) findViewById(R.id.upe_zhidou_3);
		mGoldsTv1 = (TextView) findViewById(R.id.upe_gold_1);
		mGoldsTv2 = (TextView) findViewById(R.id.upe_gold_2);
		mGoldsTv3 = (TextView) findViewById(R.id.upe_gold_3);
		winOrLose = (ImageView) findViewById(R.id.upe_win_lose_bg);
		mRankingTv = (TextView) findViewById(R.id.upe_ranking_tv);
		mBeiShuList = (ListView) findViewById(R.id.upe_beishu_lv);
	}
	
	/**
	 * Reads a fresh league snapshot rather than the one from onCreate. If the league is still
	 * running and the player is promoted, a full-screen PromotionDialog replaces this one. If not
	 * promoted, a gold balance of zero or less starts fast pay, and any other balance queues a
	 * replay. If the league has ended, the caller gets 30025.
	 */
	private void checkUpgrade(){
		ddzManager_UserLeagueAccount unitEndInfo = DdzJniFunction.ddzProjectmanager_GetLeaguePlayEndAccount();
		Log.i("unitEnd","当前联赛模式是否结束，1为结束，0为没有结束: " + unitEndInfo.m_LeagueEnd);
		if(1 != unitEndInfo.m_LeagueEnd){//当前联赛中
			Log.i("unitEnd","当前联赛中,当前的晋级状态，1晋级，0没有晋级: " + unitEndInfo.m_LeagueIsPromotion);
			if(1 == unitEndInfo.m_LeagueIsPromotion){//当前晋级
				PromotionDialog mPromotionDialog = new PromotionDialog(context,handler,R.style.fill_dialog);	//显示晋级
				mPromotionDialog.setContentView(R.layout.dialog_promotion);
				// Edits the window's attribute object to the stored screen size before show, so
				// the promotion dialog fills the screen.
				ViewGroup.LayoutParams lay = mPromotionDialog.getWindow().getAttributes();
				lay.height = Database.SCREEN_HEIGHT;
				lay.width = Database.SCREEN_WIDTH;
				mPromotionDialog.show();
				dismiss();
			}else{//未晋级
				Log.i("unitEnd","用户金币数: " + userGoldData.m_CenterRemanderScore);
				if(userGoldData.m_CenterRemanderScore <= 0){//用户金币不足
					PersonnalDoudizhuActivity.currentPayType = 6;
					// The description combines the game's room name and the joined room's name
					// with a fixed suffix. The caller's handler is passed on.
					PayFactory.gotoFastPay(6,
							1,
							20000,
							GameUtils.getRoomName() + "-"	+ Database.JOIN_ROOM.getRoomName() + "-用户金币不足",
							true, handler);
				}else{
					// The message is handled after the dismiss below, so the caller gets 30026
					// once this dialog is already closed.
					mHandler.sendEmptyMessage(GO_AGAIN);
				}
				
				dismiss();
			}
		}else{//联赛结束
			dismiss();
			handler.sendEmptyMessage(30025);
		}
	}

	/**
	 * First loop: isdizhu becomes true only when some player has getCount() == 0 and isCall()
	 * true. For example, counts 0, 5, 3 with the first player calling gives true. Second loop:
	 * with order 2 and seats 0, 1, 2 in list order, seat 0 goes to row two, seat 1 to row three
	 * and seat 2 to row one. dizhuStove and onlyDizhu reach the row methods as false.
	 */
	public void refreshData() {

		boolean isdizhu = false;
		for (PlayAlone end : users) {
			if (end.getCount() == 0) {
				if (end.isCall()) {
					isdizhu = true;
				}
			}
		}
		boolean dizhuStove = false;
		boolean onlyDizhu = false; 

		for (PlayAlone end : users) {
			if (end.getOrder() == order) {
				Log.i("item", "第一项isdizhu:" + isdizhu + "  dizhuStove:"
						+ dizhuStove + "  onlyDizhu:" + onlyDizhu);
				theFirstItem(isdizhu, dizhuStove, onlyDizhu, end);
			} else if (nextPlay == -1) {

				theSecondItem(isdizhu, dizhuStove, onlyDizhu, end);
				Log.i("item", "第二项isdizhu:" + isdizhu + "  dizhuStove:"
						+ dizhuStove + "  onlyDizhu:" + onlyDizhu);
			} else {
				theThirdItem(isdizhu, dizhuStove, onlyDizhu, end);
				Log.i("item", "第三项isdizhu:" + isdizhu + "  dizhuStove:"
						+ dizhuStove + "  onlyDizhu:" + onlyDizhu);
			}
		}

	}

	/**
	 * Local player's row. A calling player wins only when isdizhu is true, and a non-calling
	 * player wins only when it is false. The result picks the text, sound, title image and
	 * background together.
	 */
	private void theFirstItem(boolean isdizhu, boolean dizhuStove,
			boolean onlyDizhu, PlayAlone end) {
		zhiDouTv1.setTextColor(Color.parseColor("#feca2b"));//设置成黄色
		// Non-negative values get a "+" prefix, so 0 becomes "+0" and 15 becomes "+15". Negative
		// values already carry their minus, so -8 stays "-8".
		if(userData.m_CenterWinJFCount>= 0){
			zhiDouTv1.setText("+"+userData.m_CenterWinJFCount);
		} else {
			zhiDouTv1.setText(userData.m_CenterWinJFCount+"");
		}
		
		if(userGoldData.m_CenterScoreCount>= 0){
			mGoldsTv1.setText("+"+userGoldData.m_CenterScoreCount);
		}else {
			mGoldsTv1.setText(""+userGoldData.m_CenterScoreCount);
		}

		// The nickname is looked up by the player's own order in that player's nick map.
		nameTv1.setText(end.getNickMap().get(end.getOrder()));
		// Reset to false by release when the dialog is dismissed.
		AudioPlayUtils.isGameEnd = true;
		ActivityUtils.getTask();
		
		// Five rows in fixed order. The adapter prefixes every number with "  x" except the row
		// whose label is "消耗:".
		beiShu.add(new BeiShu("底分:",userGoldData.m_BottomBaseScore));
		beiShu.add(new BeiShu("倍数:",userGoldData.m_MultipleCount));
		beiShu.add(new BeiShu("炸弹:",userGoldData.m_BombMultiCount));
		beiShu.add(new BeiShu("春天:",userGoldData.m_springCount));
		beiShu.add(new BeiShu("消耗:",userGoldData.m_VerbScore));
		// The adapter is attached only here, so the list stays empty if no player matches order.
		mBeiShuList.setAdapter(new BeiShuAdapter());
		
		//本家是地主
		if (end.isCall()) {
			ActivityUtils.setEndHead(headIv1, end.getGender(), true,
					false);
			if (isdizhu) {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_win_text,true));
				AudioPlayUtils.getInstance().playMusic(false, R.raw.win);
				setTitleSex(end.getGender(), true, true);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.end_winner_ng,true));
			} else {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_lose_text,true));
				AudioPlayUtils.getInstance().playMusic(false, R.raw.lose);
				setTitleSex(end.getGender(), true, false);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.end_lose_bg,true));
			}
			// 本家是农民
		} else {
			ActivityUtils.setEndHead(headIv1, end.getGender(),
					false, false);
			if (isdizhu) {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_lose_text,true));
				AudioPlayUtils.getInstance().playMusic(false, R.raw.lose);
				setTitleSex(end.getGender(), false, false);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.end_lose_bg,true));
			} else {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_win_text,true));
				AudioPlayUtils.getInstance().playMusic(false, R.raw.win);
				setTitleSex(end.getGender(), false, true);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.end_winner_ng,true));
			}
		}
		
		// Ranking shown as position over player count, for example 3 and 50 give "3/50".
		mRankingTv.setText(userData.m_LeagueEndWinIndex+"/"+userData.m_LeagueUserCount);
		
		AudioPlayUtils.isPlay = false;
	}

	/**
	 * isDizhu picks between two image groups. Inside each, gender 1 selects one set and any other
	 * value the other, then iswin picks win or lose.
	 */
	private void setTitleSex(int gender, boolean isDizhu, boolean iswin) {
		if (isDizhu) {
			if (gender == 1) {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_man_win,true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_man_lose,true));
				}
			} else {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_women_win,true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_women_lose,true));
				}
			}
		}else{
			if (gender == 1) {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_fman_win,true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_fman_lose,true));
				}
			} else {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_fwomen_win,true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.game_end_dialog_fwomen_lose,true));
				}
			}
		}

	}

	/**
	 * Third row, filled from the snapshots' left-side fields with the same sign rule as the first
	 * row.
	 */
	private void theThirdItem(boolean isdizhu, boolean dizhuStove,
			boolean onlyDizhu, PlayAlone end) {
		if(userData.m_LeftWinJFCount >= 0){
			zhiDouTv3.setText("+" + userData.m_LeftWinJFCount);
		}else {
			zhiDouTv3.setText(userData.m_LeftWinJFCount + "");
		}

		if(userGoldData.m_LeftScoreCount >= 0){
			mGoldsTv3.setText("+" + userGoldData.m_LeftScoreCount);
		}else {
			mGoldsTv3.setText(""+ userGoldData.m_LeftScoreCount);
		}
		nameTv3.setText(end.getNickMap().get(end.getOrder()));

		if (end.isCall()) {
			ActivityUtils.setEndHead(headIv3, end.getGender(), true,
					false);
		} else {
			ActivityUtils.setEndHead(headIv3, end.getGender(),
					false, false);
		}
	}

	/**
	 * Second row, filled from the right-side fields. Storing nextPlay here sends the next
	 * non-local player to theThirdItem.
	 */
	private void theSecondItem(boolean isdizhu, boolean dizhuStove,
			boolean onlyDizhu, PlayAlone end) {
		// Must happen first, because refreshData checks nextPlay when it places the next player.
		nextPlay = end.getOrder();

		if(userData.m_RightWinJFCount >= 0){
			zhiDouTv2.setText("+" + userData.m_RightWinJFCount);
		}else {
			zhiDouTv2.setText(userData.m_RightWinJFCount+"");
		}
		if(userGoldData.m_RightScoreCount >= 0){
			mGoldsTv2.setText("+" + userGoldData.m_RightScoreCount);
		}else{
			mGoldsTv2.setText(""+ userGoldData.m_RightScoreCount);
		}

		nameTv2.setText(end.getNickMap().get(end.getOrder()));
		if (end.isCall()) {
			ActivityUtils.setEndHead(headIv2, end.getGender(), true,
					false);
		} else {
			ActivityUtils.setEndHead(headIv2, end.getGender(),
					false, false);
		}
	}

	/**
	 * Clears the game-end flag set in theFirstItem.
	 */
	private void release() {
		AudioPlayUtils.isGameEnd = false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dzed_back:
			handler.sendEmptyMessage(30066);
			break;
		case R.id.dzed_again:
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mHandler.sendEmptyMessage(GO_AGAIN);
				}
			},3000);
			break;
		case R.id.exit_btn:
			mHandler.sendEmptyMessage(GO_BACK);
			break;
		}
	}
	@Override
	public void dismiss() {
		super.dismiss();
		release();
		if(dzLsorWn!=null){
			ImageUtil.releaseDrawable(dzLsorWn.getBackground());
		}
		if(winOrLose!=null){
			ImageUtil.releaseDrawable(winOrLose.getBackground());
		}
		if(titleSexIv!=null){
			ImageUtil.releaseDrawable(titleSexIv.getBackground());
		}
		if(headIv1!=null){
			ImageUtil.releaseDrawable(headIv1.getBackground());
		}
		if(headIv2!=null){
			ImageUtil.releaseDrawable(headIv2.getBackground());
		}
		if(headIv3!=null){
			ImageUtil.releaseDrawable(headIv3.getBackground());
		}
		if(mst!=null){
			mst.unRegisterView(mainLayout);
			mst = null;
		}
		
	}
	
	/**
	 * Reads the outer beiShu list directly and reuses row views through ViewHolder tags.
	 */
	class BeiShuAdapter extends BaseAdapter{

		private LayoutInflater layoutInflater = null;
		
		public BeiShuAdapter(){
			layoutInflater = LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return beiShu.size();
		}

		@Override
		public Object getItem(int position) {
			return beiShu.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if(convertView == null){
				// Inflated with a null parent. The holder is stored in the tag so recycled rows
				// skip the findViewById lookups.
				convertView = layoutInflater.inflate(R.layout.game_end_dialog_left_list_item, null);
				holder = new ViewHolder();
				holder.nameTv = (TextView)convertView.findViewById(R.id.gedlli_name_tv);
				holder.numTv = (TextView)convertView.findViewById(R.id.gedlli_num_tv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			holder.nameTv.setText(beiShu.get(position).getName());
			// For example, a multiplier of 4 shows "  x4", while a consumption of 200 shows "200".
			if(!beiShu.get(position).getName().trim().equals("消耗:".trim())){
				holder.numTv.setText("  x" + beiShu.get(position).getNum());
			}else{
				holder.numTv.setText("" + beiShu.get(position).getNum());
			}
			
			return convertView;
		}
		
		public class ViewHolder{
			private TextView nameTv;
			private TextView numTv;
		}
	}
	
	/**
	 * Label and count for one multiplier row. x is kept with its accessors, but the adapter never
	 * reads it.
	 */
	class BeiShu {
		private String name;
		private String x = "X";
		private int num;

		public BeiShu(String name, int num) {
			this.num = num;
			this.name = name;
		}

		public final int getNum() {
			return num;
		}

		public final void setNum(int num) {
			this.num = num;
		}

		public final String getName() {
			return name;
		}

		public final void setName(String name) {
			this.name = name;
		}

		public final String getX() {
			return x;
		}

		public final void setX(String x) {
			this.x = x;
		}

	}
}
