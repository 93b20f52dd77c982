/*
 * Lists today's and all-time tasks in two lists and lets the player claim their rewards. Parallel
 * arrays describe each task; initDate turns them into TaskDate lists that back two TaskAdapter
 * instances, and the two tab buttons switch which list layout is visible. Each row shows progress
 * from an account snapshot taken once in onCreate, capped at the goal, plus a state the native
 * engine returns for the task code. Tapping a finished row asks the engine to grant the reward,
 * marks the row claimed and refreshes both lists through message 26000.
 */
package com.lorbetec.ddzdj.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.vo.TaskDate;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 任务页面
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener {

	private ListView allListView, todayListView;
	private LinearLayout todayTaskLayout, allTaskLayout;
	/**
	 * Layouts that getPageView switches between; it starts empty.
	 */
	private List<LinearLayout> taskLayoutList = new ArrayList<LinearLayout>();
	/**
	 * Read from the "page" extra; it stays 0 when there are no extras.
	 */
	private int page;
	/**
	 * Counter snapshot taken once in onCreate; every row built later reads this same snapshot.
	 */
	private ddzManager_UserAccount userData;

	private RelativeLayout mainLayout;

	private RelativeLayout topLayout;// 标题布局

	/**
	 * 各个任务的描述
	 */
	String[] todayTaskText = { "今日赢取5局", "今日赢取20局", "今日游戏10局", "今日游戏20局", "今日赢取40局" };
	/**
	 * The today arrays hold five entries and the all-time arrays nine; index i in each array
	 * describes the same task, so every array in a group must be at least as long as its text
	 * array, whose length drives the loops in initDate.
	 */
	String[] allTaskText = { "赢取5局", "赢取20局", "赢取50局", "赢取100局", "游戏20局", "游戏50局", "游戏100局", "游戏200局",
			"游戏500局" };

	/**
	 * 各个任务的奖励
	 */
	String[] todayTaskPrize = { "200 金币", "1000 金币", "300 金币", "500 金币", "1000 金币" };
	String[] allTaskPrize = { "200 金币", "500 金币", "1000 金币", "2000 金币", "200 金币", "500 金币", "1000 金币", "2000 金币",
			"10000 金币" };

	// 各个任务的类别（是关于哪个任务的）
	int[] todayTaskType = { 1, 1, 2, 2, 1 }; // 1 = winCount, 2 = playCount;
	int[] allTaskType = { 3, 3, 3, 3, 4, 4, 4, 4, 4 }; // 3 = allWinCount, 4 = allPlayCount;

	// 各个任务的完成率（完成多少就算完成任务)
	int[] todayTaskRate = { 5, 20, 10, 20, 40 };
	/**
	 * Goals that the chosen counter is compared with; for example allTaskRate[4] = 20 with type 4
	 * means 20 games played overall.
	 */
	int[] allTaskRate = { 5, 20, 50, 100, 20, 50, 100, 200, 500 };

	// 任务编号，用于查询任务状态和领取奖励
	int[] todayTaskCode = { 701, 702, 703, 704, 705 };
	/**
	 * These codes go to the engine both for the state query and for the claim.
	 */
	int[] allTaskCode = { 751, 752, 753, 754, 755, 756, 757, 758, 759 };

	/**
	 * Built row views keyed by position, one map per list; getView reuses them in place of
	 * convertView.
	 */
	private Map<Integer, View> todayTaskViewMap = new HashMap<Integer, View>();
	private Map<Integer, View> allTaskViewMap = new HashMap<Integer, View>();

	private List<TaskDate> allTaskDate = new ArrayList<TaskDate>();
	private List<TaskDate> todayTaskDate = new ArrayList<TaskDate>();

	/**
	 * alladapter is built with type 1 and uses the all-time map; todayadapter is built with type 0
	 * and uses the today map.
	 */
	private TaskAdapter alladapter, todayadapter;

	private Button todayTaskBtn, allTaskBtn;

	private LinearLayout todayTaskBtnLayout, allTaskBtnLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.currentActivity = this;
		setContentView(R.layout.game_task);
		// 找到主布局
		mainLayout = (RelativeLayout) findViewById(R.id.stove_layout);
		mainLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.home_background, true));

		topLayout = (RelativeLayout) findViewById(R.id.set_top);
		topLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.task_top_line, true));
		mst.adjustView(mainLayout);

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			page = bundle.getInt("page");

		}

		findViewById(R.id.set_back).setOnClickListener(this);

		todayTaskBtn = (Button) findViewById(R.id.taday_task_btn);
		todayTaskBtn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.today_task_bg, true));
		allTaskBtn = (Button) findViewById(R.id.all_task_btn);
		allTaskBtn.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.all_tasks_bg, true));

		todayTaskBtn.setOnClickListener(this);
		allTaskBtn.setOnClickListener(this);

		todayTaskLayout = (LinearLayout) findViewById(R.id.taday_task_layout);
		allTaskLayout = (LinearLayout) findViewById(R.id.all_task_layout);

		todayTaskBtnLayout = (LinearLayout) findViewById(R.id.taday_task_btn_layout);
		allTaskBtnLayout = (LinearLayout) findViewById(R.id.all_task_btn_layout);

		allListView = (ListView) findViewById(R.id.all_task_list);
		todayListView = (ListView) findViewById(R.id.taday_task_list);

		todayTaskLayout.setVisibility(View.VISIBLE);
		allTaskLayout.setVisibility(View.GONE);

		// Read only here, so progress text does not change while this screen stays open.
		userData = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();

		initDate();

		// The adapters must be built after initDate fills the lists they wrap.
		alladapter = new TaskAdapter(this, 1, allTaskDate);
		allListView.setAdapter(alladapter);

		todayadapter = new TaskAdapter(this, 0, todayTaskDate);
		todayListView.setAdapter(todayadapter);

		todayTaskLayout.setVisibility(View.VISIBLE);
		allTaskLayout.setVisibility(View.GONE);

		todayTaskBtnLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.base_pressed, true));
		allTaskBtnLayout.setBackgroundDrawable(null);

	}

	/**
	 * Fills both lists in array order, so list position i matches array index i.
	 */
	private void initDate() {

		for (int i = 0; i < todayTaskText.length; i++) {

			TaskDate date = new TaskDate();
			date.setCode(todayTaskCode[i]);
			date.setPrize(todayTaskPrize[i]);
			date.setText(todayTaskText[i]);
			date.setRate(todayTaskRate[i]);
			date.setType(todayTaskType[i]);
			todayTaskDate.add(date);

		}

		for (int i = 0; i < allTaskText.length; i++) {

			TaskDate date = new TaskDate();
			date.setCode(allTaskCode[i]);
			date.setPrize(allTaskPrize[i]);
			date.setText(allTaskText[i]);
			date.setRate(allTaskRate[i]);
			date.setType(allTaskType[i]);
			allTaskDate.add(date);

		}

	}

	/**
	 * Back closes the screen; each tab button shows one list layout, hides the other and moves the
	 * pressed background to itself.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:

			finishSelf();
			break;

		case R.id.taday_task_btn:

			todayTaskLayout.setVisibility(View.VISIBLE);
			allTaskLayout.setVisibility(View.GONE);

			todayTaskBtnLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.base_pressed, true));
			allTaskBtnLayout.setBackgroundDrawable(null);

			break;
		case R.id.all_task_btn:

			todayTaskLayout.setVisibility(View.GONE);
			allTaskLayout.setVisibility(View.VISIBLE);

			allTaskBtnLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.base_pressed, true));
			todayTaskBtnLayout.setBackgroundDrawable(null);

			break;
		}

	}

	/**
	 * 根据pageID获取下标当前页面
	 * 
	 * @param pageID
	 */
	public void getPageView(int pageID) {
		// Shows only the layout whose index equals pageID; a pageID outside the list hides all of
		// them.
		for (int i = 0; i < taskLayoutList.size(); i++) {
			if (pageID == i) {
				taskLayoutList.get(i).setVisibility(View.VISIBLE);

			} else {
				taskLayoutList.get(i).setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		taskLayoutList = null;

		allTaskCode = null;
		allTaskPrize = null;
		allTaskText = null;
		allTaskRate = null;
		allTaskType = null;
		allTaskDate = null;

		todayTaskCode = null;
		todayTaskPrize = null;
		todayTaskText = null;
		todayTaskRate = null;
		todayTaskType = null;
		todayTaskDate = null;

		// Releases the backgrounds of the six views that were given drawables.
		ImageUtil.releaseDrawable(mainLayout.getBackground());
		ImageUtil.releaseDrawable(topLayout.getBackground());
		ImageUtil.releaseDrawable(todayTaskBtn.getBackground());
		ImageUtil.releaseDrawable(allTaskBtn.getBackground());
		ImageUtil.releaseDrawable(todayTaskBtnLayout.getBackground());
		ImageUtil.releaseDrawable(allTaskBtnLayout.getBackground());

		System.gc();
	}

	private class TaskAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private int type;
		private List<TaskDate> task;

		public TaskAdapter(Context context, int type, List<TaskDate> task) {
			mInflater = LayoutInflater.from(context);
			this.type = type;
			this.task = task;

		}

		public int getCount() {
			return task.size();
		}

		public Object getItem(int position) {
			return task.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {

			// Type 0 selects the today map and type 1 the all-time map.
			Map<Integer, View> viewmap = todayTaskViewMap;
			ViewHolder holder;
			View myView;

			if (type == 1) {
				viewmap = allTaskViewMap;
			}
			// A cached row is returned as built, so its texts keep the values from its first
			// build; only the listener below is renewed.
			if (viewmap.containsKey(position) && viewmap.get(position) != null) {
				holder = (ViewHolder) viewmap.get(position).getTag();
				myView = viewmap.get(position);
			} else {
				holder = new ViewHolder();

				myView = mInflater.inflate(R.layout.task_item, null);

				holder.taskText = (TextView) myView.findViewById(R.id.task_detail);
				holder.taskPrize = (TextView) myView.findViewById(R.id.task_prize_detail);
				holder.taskRate = (TextView) myView.findViewById(R.id.task_rate_detail);
				holder.taskState = (TextView) myView.findViewById(R.id.task_state);

				holder.taskText.setText(task.get(position).getText());
				holder.taskPrize.setText(task.get(position).getPrize());
				// The counter is chosen by the task's category, and an unknown category leaves it
				// at 0; this local type hides the adapter's field only inside this block.
				int rate = 0;
				int type = task.get(position).getType();
				if (type == 1) {
					rate = userData.m_WinCount;

				} else if (type == 2) {
					rate = userData.m_PlayCount;

				} else if (type == 3) {
					rate = userData.m_AllWinCount;

				} else if (type == 4) {
					rate = userData.m_AllPlayCount;

				}

				// Progress is capped at the goal: a counter of 7 with goal 5 shows "5/5", and a
				// counter of 3 shows "3/5".
				if (rate >= task.get(position).getRate()) {
					holder.taskRate.setText(task.get(position).getRate() + "/" + task.get(position).getRate());
				} else {
					holder.taskRate.setText(rate + "/" + task.get(position).getRate());
				}
				int tryState = DdzJniFunction.ddzProjectmanager_GetddzRenWuTry(task.get(position).getCode());
				// 0：已达成可领取，2：已领取，其他：进行中
				if (tryState == 0) {
					holder.taskState.setText("完成");
					holder.taskState.setClickable(true);
				} else if (tryState == 2) {
					holder.taskState.setText("已领取");
					holder.taskState.setClickable(false);
				} else {
					holder.taskState.setText("进行中");
					holder.taskState.setClickable(false);
				}
				// Tags and caches the row so later calls for this position skip inflation.
				myView.setTag(holder);
				viewmap.put(position, myView);

			}

			// setOnClickListener makes the view clickable again, so the listener rechecks the
			// engine state rather than relying on setClickable.
			holder.taskState.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// The state is queried again at click time, so a task that is no longer
					// claimable does nothing.
					int tryState = DdzJniFunction.ddzProjectmanager_GetddzRenWuTry(task.get(position).getCode());

					// 仅在任务已达成且未领取时领取奖励
					if (tryState == 0) {
						// Engine claim call; 0 means granted, and any other value shows the
						// failure toast.
						int flag = DdzJniFunction.ddzProjectmanager_GetddzRenWuUsed(task.get(position).getCode());
						if (flag == 0) {
							DialogUtils.mesToastTip("亲，恭喜您获得" + task.get(position).getPrize() + "，继续加油吧！");
							// Here type is the adapter's list type, because the task-category
							// local exists only in the build block; it picks which map holds the
							// row.
							if (type == 1) {
								ViewHolder holder = (ViewHolder) allTaskViewMap.get(position).getTag();
								holder.taskState.setText("已领取");
								// Message 26000 makes the handler refresh both adapters.
								handler.sendEmptyMessage(26000);
							} else {
								ViewHolder holder = (ViewHolder) todayTaskViewMap.get(position).getTag();
								holder.taskState.setText("已领取");
								handler.sendEmptyMessage(26000);
							}
						} else {
							DialogUtils.mesToastTip("领取奖励失败！");

						}

					}

				}

			});

			// Rescales the parent on every row request.
			mst.adjustView(parent);
			return myView;
		}

		public class ViewHolder {
			public TextView taskText, taskPrize, taskRate, taskState;
		}
	}

	/**
	 * Created while the activity is constructed, so its refreshes run on that thread's looper.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 26000:

				alladapter.notifyDataSetChanged();
				todayadapter.notifyDataSetChanged();
				break;
			}

		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through finishSelf and still passes the key on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				finishSelf();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		return super.onKeyDown(keyCode, event);

	}

}
