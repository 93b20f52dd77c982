/*
 * Lists five daily tasks with their reward, progress and claim state. Rows are built as TaskDate
 * entries from parallel arrays, and progress is read from one account snapshot taken in onCreate.
 * The inner adapter inflates each row once, caches it by position in todayTaskViewMap and returns
 * the cached view on later calls, so row text only changes where code edits it directly. Tapping a
 * row's state label claims the reward through the native task functions, shows a toast and posts a
 * message so the handler refreshes the list. The close button dismisses the dialog.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.vo.TaskDate;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 任务对话框
 */
public class TaskDialog extends Dialog implements
		android.view.View.OnClickListener {

	private RelativeLayout contLayout;

	private RelativeLayout mainLayout;

	private ListView todayListView;

	private TaskAdapter todayAdapter;

	/**
	 * Keyed by list position; entries stay for the life of the dialog, so a row is never rebuilt
	 * after it is first shown.
	 */
	private Map<Integer, View> todayTaskViewMap = new HashMap<Integer, View>();

	private List<TaskDate> todayTaskDate = new ArrayList<TaskDate>();

	/**
	 * These five arrays are parallel: index i of each describes one task, so they must keep the
	 * same length. initData walks todayTaskText's length. For example, index 1 is code 702, type
	 * 1, target 20.
	 */
	String[] todayTaskText = { "今日赢取5局", "今日赢取20局", "今日游戏10局", "今日游戏20局",
			"今日赢取40局" };
	String[] todayTaskPrize = { "200 金币", "1000 金币", "300 金币", "500 金币",
			"1000 金币" };
	int[] todayTaskType = { 1, 1, 2, 2, 1 };
	int[] todayTaskRate = { 5, 20, 10, 20, 40 };
	int[] todayTaskCode = { 701, 702, 703, 704, 705 };

	private Context context;

	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	/**
	 * The only message code the handler acts on.
	 */
	private static final int NOTIFY_TODAY_ADAPTER = 0;

	/**
	 * A snapshot read once in layout, so row progress does not follow later changes to the
	 * account.
	 */
	private ddzManager_UserAccount userData;

	public TaskDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
	}

	protected TaskDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_dialog_tip);
		// An empty BitmapDrawable replaces the window background that the dialog style supplies.
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		mainLayout = (RelativeLayout) findViewById(R.id.setting_tip_layout);
		mst.adjustView(mainLayout);
		layout(context);
	}

	public void setDismiss() {

	}

	private void layout(Context context) {
		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.dialog_bg, true));
		todayListView = (ListView) findViewById(R.id.taday_task_list);
		// This must be fetched before the adapter is set, because getView reads its counters.
		userData = DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
		initData();
		findViewById(R.id.close_btn).setOnClickListener(this);
		todayAdapter = new TaskAdapter(context, 0, todayTaskDate);
		todayListView.setAdapter(todayAdapter);
	}

	private void initData() {
		// Appends rather than replaces, so each call adds another full set of entries.
		for (int i = 0; i < todayTaskText.length; i++) {
			TaskDate todayTask = new TaskDate();
			todayTask.setCode(todayTaskCode[i]);
			todayTask.setPrize(todayTaskPrize[i]);
			todayTask.setText(todayTaskText[i]);
			todayTask.setRate(todayTaskRate[i]);
			todayTask.setType(todayTaskType[i]);
			todayTaskDate.add(todayTask);
		}
	}

	public void dismiss() {
		mst.unRegisterView(mainLayout);
		super.dismiss();
		ImageUtil.releaseDrawable(mainLayout.getBackground());
	}

	public void onClick(View v) {
		// In layout only close_btn is given this listener, and that case dismisses without calling
		// a hook.
		switch (v.getId()) {
		case R.id.free_btn:
			dismiss();
			cancelClick();
			break;
		case R.id.close_btn:
			dismiss();
			break;
		case R.id.get_fee_btn:
			dismiss();
			okClick();
			break;
		}
	}

	public void okClick() {
	};

	public void cancelClick() {
	};

	/**
	 * Built when the dialog is constructed, so it handles messages on that thread's looper.
	 * Posting through it delays notifyDataSetChanged until the click handler has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case NOTIFY_TODAY_ADAPTER:
				todayAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	private class TaskAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		private List<TaskDate> task;

		public TaskAdapter(Context context, int flag, List<TaskDate> task) {
			mInflater = LayoutInflater.from(context);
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

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			View view;
			// rows are cached per position instead of recycled via convertView
			Map<Integer, View> viewMap = todayTaskViewMap;
			// A cached entry always wins, and convertView is never reused.
			if (viewMap.containsKey(position) && viewMap.get(position) != null) {
				holder = (ViewHolder) viewMap.get(position).getTag();
				view = viewMap.get(position);
			} else {
				holder = new ViewHolder();
				view = mInflater.inflate(R.layout.task_dialog_item, null);
				holder.taskText = (TextView) view.findViewById(R.id.task_detail);
				holder.taskPrize = (TextView) view
						.findViewById(R.id.task_prize_detail);
				holder.taskRate = (TextView) view
						.findViewById(R.id.task_rate_detail);
				holder.taskState = (TextView) view
						.findViewById(R.id.task_state);
				holder.taskText.setText(task.get(position).getText());
				holder.taskPrize.setText(task.get(position).getPrize());
				int rate = 0;
				int type = task.get(position).getType();
				// Types 1 to 4 pick a counter from the account; any other type keeps rate 0 and
				// shows "0/target".
				if (type == 1) {
					rate = userData.m_WinCount;
				} else if (type == 2) {
					rate = userData.m_PlayCount;
				} else if (type == 3) {
					rate = userData.m_AllWinCount;
				} else if (type == 4) {
					rate = userData.m_AllPlayCount;
				}
				// Progress is capped at the target: with m_WinCount 7, task 701 (target 5) shows
				// "5/5" and task 702 (target 20) shows "7/20".
				if (rate >= task.get(position).getRate()) {
					holder.taskRate.setText(task.get(position).getRate() + "/"
							+ task.get(position).getRate());
				} else {
					holder.taskRate.setText(rate + "/"
							+ task.get(position).getRate());
				}

				int state = DdzJniFunction.ddzProjectmanager_GetddzRenWuTry(
						task.get(position).getCode());

				// State 0 means ready to claim and 2 means claimed; any other value means in
				// progress.
				if (state == 0) {
					holder.taskState.setText("完成");
					holder.taskState.setClickable(true);

				} else if (state == 2) {
					holder.taskState.setText("已领取");
					holder.taskState.setClickable(false);
				} else {
					holder.taskState.setText("进行中");
					holder.taskState.setClickable(false);
				}
				view.setTag(holder);
				viewMap.put(position, view);
			}
			// Set on every call, replacing the previous listener on the cached label.
			holder.taskState.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The state is checked again at tap time, so a tap does nothing unless the
					// task is still ready to claim.
					if (DdzJniFunction.ddzProjectmanager_GetddzRenWuTry(task
							.get(position).getCode()) == 0) {
						int result = DdzJniFunction
								.ddzProjectmanager_GetddzRenWuUsed(task.get(
										position).getCode());
						// A result of 0 means the claim worked. Only then is the cached row's
						// label switched to claimed, because the cached view is not rebuilt.
						if (result == 0) {
							DialogUtils.mesToastTip("亲，恭喜您获得"
									+ task.get(position).getPrize() + "，继续加油吧！");
							ViewHolder vh = (ViewHolder) todayTaskViewMap.get(
									position).getTag();
							vh.taskState.setText("已领取");
							handler.sendEmptyMessage(NOTIFY_TODAY_ADAPTER);
						} else {
							DialogUtils.mesToastTip("领取奖励失败！");
							handler.sendEmptyMessage(NOTIFY_TODAY_ADAPTER);
						}
					}
				}
			});

			// Runs on every row request, whether the row was just built or taken from the cache.
			mst.adjustView(parent);
			return view;
		}

		public class ViewHolder {

			public TextView taskText;

			public TextView taskState;

			public TextView taskRate;

			public TextView taskPrize;
		}
	}

}
