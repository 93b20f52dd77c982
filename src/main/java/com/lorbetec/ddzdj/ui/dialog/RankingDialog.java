/*
 * Shows a ranked list of players in a ListView, one row per rankUser with rank, name and score,
 * inside a dialog adjusted by the horizontal screen helper. The inner adapter builds each row once
 * and keeps it in rankViewMap, so scrolling returns the cached view for a position instead of the
 * recycled convertView. Closing with the close button or the back key calls the okClick hook and
 * then dismisses.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.vo.TaskDate;
import com.lorbetec.ddzdj.vo.rankUser;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 排名界面
 */
public class RankingDialog extends Dialog implements View.OnClickListener {

	/** 多屏幕适局辅助类(当前为横屏) */
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	private RelativeLayout mainLayout;
	private LinearLayout listLayout;
	private RelativeLayout contLayout;
	
	
	private Context context;
	
	private ListView rankListView;
	private RankAdapter rankAdapter;
	
	private ddzManager_UserAccount userData;
	private List<TaskDate> todayTaskDate = new ArrayList<TaskDate>();
	
	/**
	 * Per-position row cache owned by the dialog. It lasts as long as the dialog, so each row is
	 * built once, and later changes to a list entry do not appear in a row that is already built.
	 */
	private Map<Integer, View> rankViewMap = new HashMap<Integer, View>();
	
	/**
	 * Set by the constructor and read directly by the adapter. It must not be null, because
	 * getCount calls size on it.
	 */
	private List<rankUser> rankList;
	
	public RankingDialog(Context context,List<rankUser> list)
	{
		super(context, R.style.dialog);
		this.context = context;
		this.rankList = list;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking_dialog_tip);
		mainLayout = (RelativeLayout) findViewById(R.id.setting_tip_layout);
		mst.adjustView(mainLayout);
		layout(context);
	}
	
	private void layout(Context context){

		contLayout = (RelativeLayout) findViewById(R.id.relativeLayout1);
		contLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.dialog_bg,true));
		listLayout = (LinearLayout) findViewById(R.id.list_layout);
		listLayout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.rank_small_bg,true));
		
		findViewById(R.id.close_btn).setOnClickListener(this);

		rankListView = (ListView) findViewById(R.id.taday_task_list);
		rankAdapter = new RankAdapter(context, 0,rankList);
		rankListView.setAdapter(rankAdapter);
		
		
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only back runs okClick and dismiss. Every key returns true, so no other key reaches the
		// default dialog handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			okClick();
			dismiss();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The fee and free cases dismiss before calling their hook. Close calls okClick first and
		// then dismisses, in the same order as the back key.
		case R.id.get_fee_btn:
			dismiss();
			okClick();
			break;
		case R.id.free_btn:
			dismiss();
			cancelClick();
			break;
		case R.id.close_btn:
			okClick();
			dismiss();
			break;
		}
	}
	
	public void okClick() {
	}

	/**
	 * 子类重写此方法完成Cancel按钮的功能
	 */
	public void cancelClick() {
	}
	
	private class RankAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		/** 排名列表数据 */
		private List<rankUser> rankUsers;

		public RankAdapter(Context context, int type , List<rankUser> rankUsers) {
			mInflater = LayoutInflater.from(context);
			this.rankUsers = rankUsers;
		}

		@Override
		public int getCount() {
			return rankUsers.size();
		}

		@Override
		public Object getItem(int position) {
			return rankUsers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<Integer, View> viewMap = rankViewMap;
			View view = null;
			// 如果map中有这个item的View对象直接返回
			if (viewMap.containsKey(position) && viewMap.get(position) != null) {
				viewMap.get(position).getTag();
				view = viewMap.get(position);
			} else {
				// 创建View对象并放到Map中
				ViewHolder holder = new ViewHolder();
				view = mInflater.inflate(R.layout.rank_dialog_item, null);

				holder.rankLayout = (LinearLayout) view.findViewById(R.id.rank_layout);
				holder.taskText = (TextView) view.findViewById(R.id.task_detail);
				holder.taskPrize = (TextView) view.findViewById(R.id.task_prize);
				holder.taskRate = (TextView)view.findViewById(R.id.task_prize_detail);
				// Odd positions (1, 3, 5, and so on) get the stripe background, and even rows keep
				// the layout default, which gives alternating rows.
				if(position%2==1){
					holder.rankLayout.setBackgroundResource(R.drawable.rank_item_bg);
				}

				// Rank 1 reads "第1名", and the score is turned into text by concatenation with an
				// empty string.
				holder.taskText.setText("第"+rankUsers.get(position).getRank()+"名");
				holder.taskPrize.setText(rankUsers.get(position).getName());
				holder.taskRate.setText(rankUsers.get(position).getScore()+"");

				view.setTag(holder);
				viewMap.put(position, view);
			}

			return view;
		}

		public class ViewHolder {
			public LinearLayout rankLayout;
			public TextView taskText;
			public TextView taskPrize;
			public TextView taskRate;
			public TextView taskState;
		}

	}
}
