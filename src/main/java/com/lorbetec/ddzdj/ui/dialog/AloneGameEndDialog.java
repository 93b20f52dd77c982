/*
 * Shows the settlement screen at the end of a round. After the dialog is created it reads the
 * round's results from a native call and fills three seats from the player list: the local player
 * by seat number, then the first other player, then the rest. It also fills a breakdown list
 * through the inner adapter, plays a win or lose sound and records statistics. The buttons post
 * messages to an internal handler, which then resets the game-end flag, dismisses the dialog and
 * sends 30025 (leave) or 30026 (play again) to the caller's handler.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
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
import com.lorbetec.ddzdj.interfaces.IGameView;
import com.lorbetec.ddzdj.logic.PlayAlone;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.AudioPlayUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.lorbetec.ddzdj.vo.Task;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class AloneGameEndDialog extends Dialog implements IGameView, View.OnClickListener {
	/**
	 * Used only as message codes for the internal handler. The caller's handler gets 30025 or
	 * 30026 instead.
	 */
	private static final int GO_BACK = 1211;
	private static final int GO_AGAIN = 1213;

	/**
	 * Rows for the breakdown list, created in onCreate and filled only in theFirstItem. The
	 * adapter reads this list directly, so rows must be added before the adapter is set.
	 */
	private List<BeiShu> beiShu;// 结算倍数明细

	/**
	 * Results of the round from the native layer: center score for the local player, right score
	 * for the second slot, left score for the third slot, plus the breakdown values.
	 */
	private ddzManager_UserAccount userData;

	private ListView mBeiShuList;

	private TextView zhiDouTv1, zhiDouTv2, zhiDouTv3;// 玩家的智豆

	private TextView nameTv1, nameTv2, nameTv3; // 玩家的昵称

	private ImageView headIv1, headIv2, headIv3; // 头像

	private TextView winOrLose; // 输赢

	private ImageView dzLsorWn;// 地主输赢

	private ImageView titleSexIv;// title中，根据性别输赢的表情

	private RelativeLayout contLayout;

	private LinearLayout centerLayout;

	private Button backBtn, againBtn;// 返回和开始游戏

	private TextView nowZhiDouTv, mJuTv;
	
	private TextView taskView;//任务提示

	/**
	 * Copied into a new list, so later changes to the caller's list do not change the order
	 * refreshData walks.
	 */
	private LinkedList<PlayAlone> users = null;

	private RelativeLayout mainLayout;// 最外部布局

	private Context context; // 活动

	private Handler mHandler;

	private AutoTask showUpgradeTask;

	private AutoTask showUpgradeTask2;

	/**
	 * Stays -1 until the first non-local player fills slot two; after that every other player goes
	 * to slot three.
	 */
	private int nextPlay = -1;

	/**
	 * Set to null in dismiss, so a second dismiss skips the unregister.
	 */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	/**
	 * Seat number of the local player, compared with each player's getOrder() to find slot one.
	 */
	private int order;// 当前玩家的座位号

	/**
	 * The caller's handler, which gets 30025 when the player leaves and 30026 when they play
	 * again.
	 */
	private Handler handler;

	/**
	 * Only stores its arguments; views are found and filled later in onCreate.
	 */
	public AloneGameEndDialog(Context context, List<PlayAlone> list, int order, Handler handler) {
		super(context, R.style.dialog);
		this.context = context;
		this.order = order;
		users = new LinkedList<PlayAlone>(list);
		this.handler = handler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doudizhu_end);

		mainLayout = (RelativeLayout) findViewById(R.id.dzed_top_layout);
		mst.adjustView(mainLayout);
		contLayout = (RelativeLayout) findViewById(R.id.dzed_content_rl);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.dialog_bg, true));
		centerLayout = (LinearLayout) findViewById(R.id.dzed_c_rl_center_ll);
		centerLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.end_center_bg, true));
		dzLsorWn = (ImageView) findViewById(R.id.dzed_lose_win);
		// Clicks are handled through the message queue here, not in onClick. GO_BACK resets the
		// flag before dismissing, GO_AGAIN dismisses first; both then notify the caller.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case GO_BACK:
					StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode()) + "-结束-退出");
					release();
					handler.sendEmptyMessage(30025);
					dismiss();
					break;
				case GO_AGAIN:
					StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode()) + "-结束-继续");
					dismiss();
					release();
					handler.sendEmptyMessage(30026);
					break;
				default:
					break;
				}
			}
		};
		// Must be read before refreshData, because all three slot methods and the breakdown rows
		// read from it.
		userData = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
		beiShu = new ArrayList<BeiShu>();
		// initView must run before refreshData, which writes into the views it finds.
		initView();
		refreshData();
	}

	/* 初始化控件 */
	public void initView() {
		headIv1 = (ImageView) findViewById(R.id.dzed_head_1);
		headIv2 = (ImageView) findViewById(R.id.dzed_head_2);
		headIv3 = (ImageView) findViewById(R.id.dzed_head_3);

		titleSexIv = (ImageView) findViewById(R.id.dzed_lose_win_head_iv);
		nameTv1 = (TextView) findViewById(R.id.dzed_nickname_1);
		nameTv2 = (TextView) findViewById(R.id.dzed_nickname_2);
		nameTv3 = (TextView) findViewById(R.id.dzed_nickname_3);
		zhiDouTv1 = (TextView) findViewById(R.id.dzed_zhidou_1);
		zhiDouTv2 = (TextView) findViewById(R.id.dzed_zhidou_2);
		zhiDouTv3 = (TextView) findViewById(R.id.dzed_zhidou_3);
		winOrLose = (TextView) findViewById(R.id.win_lose_bg);
		nowZhiDouTv = (TextView) findViewById(R.id.dzed_now_zhidou);
		mJuTv = (TextView) findViewById(R.id.dzed_ju);
		taskView = (TextView) findViewById(R.id.task_text);

		againBtn = (Button) findViewById(R.id.dzed_again);
		backBtn = (Button) findViewById(R.id.dzed_back);

		mBeiShuList = (ListView) findViewById(R.id.beishu_list);
		findViewById(R.id.exit_btn).setOnClickListener(this);
		againBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}
	
	/* 刷新数据 */
	public void refreshData() {
		// True only when a player with a count of zero is also the one who called. Example: if the
		// caller's count is 0, this is true; if only a non-caller reaches 0, it stays false.
		boolean isdizhu = false;// 地主是否赢
		for (final PlayAlone end : users) {
			if (end.getCount() == 0) {
				if (end.isCall()) {
					isdizhu = true;
				}
			}
		}
		boolean dizhuStove = false;
		boolean onlyDizhu = false;
		// Slots follow list order, not seat numbers. Example: with order=1 and seats listed 0, 1,
		// 2, seat 0 goes to slot two, seat 1 to slot one and seat 2 to slot three.
		for (PlayAlone end : users) {
			if (end.getOrder() == order) {
				Log.i("item", "第一项" + "isdizhu:" + isdizhu + "  " + "dizhuStove:" + dizhuStove
						+ "  " + "onlyDizhu:" + onlyDizhu);
				// 第一项,我自己
				theFirstItem(isdizhu, dizhuStove, onlyDizhu, end);
				continue;
			}
			if (nextPlay == -1) {
				// 第二项
				theSecondItem(isdizhu, dizhuStove, onlyDizhu, end);
				Log.i("item", "第二项" + "isdizhu:" + isdizhu + "  " + "dizhuStove:" + dizhuStove
						+ "  " + "onlyDizhu:" + onlyDizhu);
				continue;
			}
			theThirdItem(isdizhu, dizhuStove, onlyDizhu, end);
			Log.i("item", "第三项" + "isdizhu:" + isdizhu + "  " + "dizhuStove:" + dizhuStove + "  " + "onlyDizhu:" + onlyDizhu);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void theFirstItem(boolean isdizhu, boolean dizhuStove, boolean onlyDizhu, PlayAlone end) {
		// Positive scores get a leading plus, others are shown as they are: 120 becomes "+120",
		// -80 stays "-80" and 0 stays "0".
		zhiDouTv1.setText(userData.m_CenterScoreCount + "");
		zhiDouTv1.setTextColor(Color.parseColor("#feca2b"));
		if (userData.m_CenterScoreCount > 0) {
			zhiDouTv1.setText("+" + userData.m_CenterScoreCount);
		}
		nameTv1.setText(end.getNickMap().get(end.getOrder()));
		// Stays true until release() runs on a button press.
		AudioPlayUtils.isGameEnd = true;
		Task task = ActivityUtils.getTask();
		// An empty rate hides only the mJuTv label; nowZhiDouTv is still set to the empty value.
		if(TextUtils.isEmpty(task.getRate())){
			mJuTv.setVisibility(View.INVISIBLE);	
		}
		nowZhiDouTv.setText(task.getRate());
		taskView.setText(task.getTips());
		// Five rows in a fixed order. The adapter puts a multiplier sign before every number
		// except the one in the 消耗 row.
		beiShu.add(new BeiShu("底分:", userData.m_BottomBaseScore));
		beiShu.add(new BeiShu("倍数:", userData.m_MultipleCount));
		beiShu.add(new BeiShu("炸弹:", userData.m_BombMultiCount));
		beiShu.add(new BeiShu("春天:", userData.m_springCount));
		beiShu.add(new BeiShu("消耗:", userData.m_VerbScore));
		mBeiShuList.setAdapter(new BeiShuAdapter());
		// Four cases: caller who won gets the win text, sound and background; caller who lost gets
		// the lose set. A non-caller gets the lose set when the caller won and the win set when
		// the caller lost.
		if (end.isCall()) { // 本人是地主
			ActivityUtils.setEndHead(headIv1, end.getGender(), true, false);
			if (isdizhu) {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.game_end_dialog_win_text, true));
				// 播放声音
				AudioPlayUtils.getInstance().playMusic(false, R.raw.win);
				setTitleSex(end.getGender(), true, true);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.end_winner_ng, true));
			} else {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.game_end_dialog_lose_text, true));
				// 播放声音
				AudioPlayUtils.getInstance().playMusic(false, R.raw.lose);
				setTitleSex(end.getGender(), true, false);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.end_lose_bg, true));
			}
		} else {
			ActivityUtils.setEndHead(headIv1, end.getGender(), false, false);
			if (isdizhu) {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.game_end_dialog_lose_text, true));
				// 播放声音
				AudioPlayUtils.getInstance().playMusic(false, R.raw.lose);
				setTitleSex(end.getGender(), false, false);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.end_lose_bg, true));
			} else {
				dzLsorWn.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.game_end_dialog_win_text, true));
				// 播放声音
				AudioPlayUtils.getInstance().playMusic(false, R.raw.win);
				setTitleSex(end.getGender(), false, true);
				winOrLose.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.end_winner_ng, true));
			}
		}
		// A score of zero or less is logged as a loss of its absolute value, for example -80 as a
		// loss of 80 and 0 as a loss of 0. Only a positive score is logged as a gain.
		StatisticsUtils.dCCardsGamePlay(GameUtils.getRoomName(), userData.m_CenterScoreCount,
				userData.m_VerbScore, userData.m_CenterRemanderScore);
		if(userData.m_CenterScoreCount<=0){
			StatisticsUtils.dCCardsGameLost(GameUtils.getRoomName(), Math.abs(userData.m_CenterScoreCount),
					userData.m_CenterRemanderScore);	
		}else{
			StatisticsUtils.dCCardsGameGain(GameUtils.getRoomName(), Math.abs(userData.m_CenterScoreCount),
					userData.m_CenterRemanderScore);
		}
		
	}

	/**
	 * Picks one of eight title images from three choices: caller or not, gender 1 or any other
	 * value, and win or lose.
	 */
	private void setTitleSex(int gender, boolean isDizhu, boolean iswin) {
		if (isDizhu) {
			if (gender == 1) {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_man_win, true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_man_lose, true));
				}
			} else {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_women_win, true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_women_lose, true));
				}
			}
		} else {
			if (gender == 1) {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_fman_win, true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_fman_lose, true));
				}
			} else {
				if (iswin) {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_fwomen_win, true));
				} else {
					titleSexIv.setBackgroundDrawable(ImageUtil.getResDrawable(
							R.drawable.game_end_dialog_fwomen_lose, true));
				}
			}
		}
	}

	@SuppressLint("ResourceAsColor")
	private void theThirdItem(boolean isdizhu, boolean dizhuStove, boolean onlyDizhu, PlayAlone end) {
		// Slot three shows the left score and has no colour change, unlike slot one.
		zhiDouTv3.setText(userData.m_LeftScoreCount + "");
		if (userData.m_LeftScoreCount > 0) {
			zhiDouTv3.setText("+" + userData.m_LeftScoreCount);
		}
		nameTv3.setText(end.getNickMap().get(end.getOrder()));
		if (end.isCall()) { // 该玩家是地主
			ActivityUtils.setEndHead(headIv3, end.getGender(), true, false);
		} else {
			ActivityUtils.setEndHead(headIv3, end.getGender(), false, false);
		}
	}

	@SuppressLint("ResourceAsColor")
	private void theSecondItem(boolean isdizhu, boolean dizhuStove, boolean onlyDizhu, PlayAlone end) {
		// Recording this seat makes refreshData send every later non-local player to slot three.
		nextPlay = end.getOrder();
		zhiDouTv2.setText(userData.m_RightScoreCount + "");
		if (userData.m_RightScoreCount > 0) {
			zhiDouTv2.setText("+" + userData.m_RightScoreCount);
		}
		nameTv2.setText(end.getNickMap().get(end.getOrder()));
		if (end.isCall()) { // 该玩家是地主
			ActivityUtils.setEndHead(headIv2, end.getGender(), true, false);
		} else {
			ActivityUtils.setEndHead(headIv2, end.getGender(), false, false);
		}
	}

	/**
	 * Clears the flag that theFirstItem set when the results were shown.
	 */
	private void release() {// 重置游戏结束状态
		AudioPlayUtils.isGameEnd = false;
	}

	/**
	 * Every key, including back, is consumed, so the dialog can only be closed through its
	 * buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽所有按键
		return true;
	}

	@Override
	public void onClick(View v) {
		// dzed_back only writes a log entry. The other two buttons post a message, and the handler
		// does the dismiss and caller notification.
		switch (v.getId()) {
		case R.id.dzed_back:
			Log.i("wxshare", "自由场结束界面分享：");
			break;
		case R.id.exit_btn:
			StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode()) + "结束-退出");
			mHandler.sendEmptyMessage(GO_BACK);
			break;
		case R.id.dzed_again:
			StatisticsUtils.dCAgentOnEvent(StatisticsUtils.getRoomPathName(Database.JOIN_ROOM.getCode()) + "结束-继续");
			mHandler.sendEmptyMessage(GO_AGAIN);
			break;
		default:
			break;
		}

	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (showUpgradeTask != null) {
			showUpgradeTask.stop(true);
			showUpgradeTask = null;
		}
		if (showUpgradeTask2 != null) {
			showUpgradeTask2.stop(true);
			showUpgradeTask2 = null;
		}
		if (dzLsorWn != null) {
			ImageUtil.releaseDrawable(dzLsorWn.getBackground());
		}
		if (winOrLose != null) {
			ImageUtil.releaseDrawable(winOrLose.getBackground());
		}
		if (titleSexIv != null) {
			ImageUtil.releaseDrawable(titleSexIv.getBackground());
		}
		if (headIv1 != null) {
			ImageUtil.releaseDrawable(headIv1.getBackground());
		}
		if (headIv2 != null) {
			ImageUtil.releaseDrawable(headIv2.getBackground());
		}
		if (headIv3 != null) {
			ImageUtil.releaseDrawable(headIv3.getBackground());
		}
		if (mst != null) {
			mst.unRegisterView(mainLayout);
			mst = null;
		}
	}

	/**
	 * One breakdown row: a label and its number.
	 */
	class BeiShu {
		private int num;
		private String name;
		private String x = "X";// 控制数字前面的乘号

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

	/**
	 * Reads the dialog's beiShu list on every call, so rows added after setAdapter would only
	 * appear once the list view refreshes.
	 */
	class BeiShuAdapter extends BaseAdapter {
		private LayoutInflater layoutInflater = null;

		public BeiShuAdapter() {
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
			// Inflates a row only when there is no recycled view; recycled rows reuse the holder
			// stored in the tag.
			if (convertView == null) {
				convertView = layoutInflater.inflate(R.layout.game_end_dialog_left_list_item, null);
				holder = new ViewHolder();
				holder.nameTv = (TextView) convertView.findViewById(R.id.gedlli_name_tv);
				holder.numTv = (TextView) convertView.findViewById(R.id.gedlli_num_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameTv.setText(beiShu.get(position).getName());
			// Both strings are trimmed before comparing. Example: "底分:" with 3 shows "X   3",
			// while "消耗:" with 50 shows "50".
			if (!beiShu.get(position).getName().trim().equals("消耗:".trim())) {
				holder.numTv.setText("X" + "   " + beiShu.get(position).getNum());
			} else {
				holder.numTv.setText("" + beiShu.get(position).getNum());
			}
			return convertView;
		}

		public class ViewHolder {
			private TextView nameTv;// 名字
			private TextView numTv;// 数字
		}
	}
}
