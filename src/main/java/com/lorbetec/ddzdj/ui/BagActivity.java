/*
 * Shows the player's bag as two tabbed lists: coins with a buy button, and the two note-card props
 * with a use or buy button. Each onStart posts message 25000 to the handler, which reads the
 * player's info through DdzJniFunction, rebuilds allGoods and allprops in initGoods and attaches
 * fresh adapters. GoodsAdapter keeps one inflated row per position in goodsViewMap or propsViewMap
 * and rebinds cached rows to the new data, so those maps outlive every refresh. Using a note card
 * exchanges it natively and posts 25000 again, while buying opens the pay screen class returned by
 * PayFactory.
 */
package com.lorbetec.ddzdj.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.ui.dialog.GetPrizeDialog;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.vo.Goods;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 铺子主界面
 * 
 * 
 */
public class BagActivity extends BaseActivity implements OnClickListener {

	/** 任务Layout列表 */
	private List<LinearLayout> taskLayoutList = new ArrayList<LinearLayout>();
	/** 日常，常规切换按钮 */
	private int page;
	/** 日常的按钮和all按钮 */
	private Button todayTaskBtn, allTaskBtn;
	/** 日常的按钮和all按钮layout */
	private LinearLayout todayTaskBtnLayout, allTaskBtnLayout;
	/** 日常的Layout和all的按钮Layout */
	private LinearLayout allTaskLayout, todayTaskLayout;
	/** 主界面Layout */
	private RelativeLayout mainLayout, topLayout;
	/** 日常和all的任务列表 */
	private ListView allListView, todayListView;
	/** 道具和铺子适配器 */
	private GoodsAdapter propadapter, goodsadapter;
	/**
	 * Shared by all getView calls of both adapters; it only points at the row being bound in the
	 * current call and holds no per-row state.
	 */
	private ViewHolder holder;
	private GetPrizeDialog mGetPrizeDialog;

	// 金币
	private int[] goods = { R.drawable.gold_buy };
	// 记牌器1 记牌器3
	private int[] props = { R.drawable.nate_card_img, R.drawable.nate_card_img3 };
	// 对应商品的支付代码
	private int[] propsCode = { 601, 602 };
	// 金币
	private String[] goodsName = { "金币" };
	// 记牌器1 记牌器3
	private String[] propName = {
			"记牌器一天",
			"记牌器三天" };
	// 对应商品的HashMap
	private Map<Integer, View> goodsViewMap = new HashMap<Integer, View>();
	// 对应道具的HashMap
	private Map<Integer, View> propsViewMap = new HashMap<Integer, View>();
	// 商品的数据集合
	private List<Goods> allGoods = new ArrayList<Goods>();
	// 道具的数据集合
	private List<Goods> allprops = new ArrayList<Goods>();
	/**
	 * Image resource ids, as strings, of every icon drawn in a row; the set keeps each id once,
	 * and onDestroy passes each one to ImageUtil.clearImageWeakMap.
	 */
	private Set<String> drawableSet = new HashSet<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.currentActivity = this;
		setContentView(R.layout.game_bag);
		mainLayout = (RelativeLayout) this.findViewById(R.id.stove_layout);
		mainLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.home_background, true));
		initView();
	}

	/**
	 * Binds the header, both tab buttons and both lists, then opens on the coin tab, with
	 * allTaskLayout visible and its button layout carrying the pressed background. The page extra
	 * is read only when the intent has extras.
	 */
	private void initView() {
		topLayout = (RelativeLayout) findViewById(R.id.set_top);
		topLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.task_top_line, true));
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			page = bundle.getInt("page");
		}
		this.findViewById(R.id.set_back).setOnClickListener(this);
		todayTaskBtn = (Button) this.findViewById(R.id.taday_task_btn);
		todayTaskBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.props_btn, true));
		allTaskBtn = (Button) this.findViewById(R.id.all_task_btn);
		allTaskBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.goods_btn, true));
		todayTaskBtn.setOnClickListener(this);
		allTaskBtn.setOnClickListener(this);
		todayTaskLayout = (LinearLayout) this
				.findViewById(R.id.taday_task_layout);
		allTaskLayout = (LinearLayout) this.findViewById(R.id.all_task_layout);
		todayTaskBtnLayout = (LinearLayout) this
				.findViewById(R.id.taday_task_btn_layout);
		allTaskBtnLayout = (LinearLayout) this
				.findViewById(R.id.all_task_btn_layout);
		allListView = (ListView) this.findViewById(R.id.all_task_list);
		todayListView = (ListView) this.findViewById(R.id.taday_task_list);
		todayTaskLayout.setVisibility(View.GONE);
		allTaskLayout.setVisibility(View.VISIBLE);
		allTaskBtnLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.base_pressed, true));
		todayTaskBtnLayout.setBackgroundDrawable(null);
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// The refresh goes through the handler, so the lists are built after onStart returns.
			// It repeats on every start, so counts changed on the pay screen show up when this
			// screen comes back.
			handler.sendEmptyMessage(25000);
		} catch (Exception e) {

		}
	}

	/**
	 * A new adapter pair is built on every refresh. goodsadapter (type 0) shows the coin list in
	 * allListView, and propadapter (type 1) shows the props in todayListView.
	 */
	private void initAdapter() {
		goodsadapter = new GoodsAdapter(this, 0, allGoods);
		allListView.setAdapter(goodsadapter);
		propadapter = new GoodsAdapter(this, 1, allprops);
		todayListView.setAdapter(propadapter);

	}

	/**
	 * Type 0 binds coin rows whose button always buys; any other type binds prop rows whose button
	 * uses a card when the count is at least 1 and buys otherwise. Rows are cached per position in
	 * the outer map for the type rather than recycled through convertView.
	 */
	private class GoodsAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private List<Goods> list;
		private int type;

		public GoodsAdapter(Context context, int type, List<Goods> list) {
			mInflater = LayoutInflater.from(context);
			this.type = type;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View v = null;
			holder = null;
			Map<Integer, View> viewMap = null;
			if (type == 0) {
				viewMap = goodsViewMap;
			} else {
				viewMap = propsViewMap;
			}
			// 已缓存的条目直接复用
			if (viewMap.containsKey(position)
					&& viewMap.get(position) != null) {
				// A cached row still gets its text, count, listener and icon rebound from list,
				// because list is the fresh one built by the latest refresh while the view map
				// survives it.
				holder = (ViewHolder) viewMap.get(position).getTag();
				holder.stovestuff.setText(list.get(position).getCode());
				if (type == 1) {
					holder.rightBtn.setText("使用");
					holder.stovenick.setText("数量:  "
							+ list.get(position).getCount());
					// A count below 1 swaps the label to buy, and the button opens the pay screen
					// instead of using a card.
					if (list.get(position).getCount() < 1) {
						holder.rightBtn.setText("购买");
						holder.rightBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								Bundle bundle = new Bundle();
								// Prop rows pass page 1 in the extras; coin rows pass page 0.
								bundle.putInt("page", 1);
								Intent prizeIntent = new Intent();
								prizeIntent.setClass(BagActivity.this,
										PayFactory
												.getPayView(BagActivity.this));
								prizeIntent.putExtras(bundle);
								startActivity(prizeIntent);
							}
						});
					} else {
						holder.rightBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								// Pay code 604 is never exchanged here; it only shows a toast that
								// it is used at the card table. A note card is exchanged for its
								// days (602: 3, else 1), as a new row does, then both lists refresh.
								if (list.get(position).getPayCode() != 604) {
									DdzJniFunction
											.ddzProjectmanager_ExchangeNoteCard(list
													.get(position).getPayCode() == 602 ? 3 : 1);
									// Every pay code falls to default, so the refresh message is
									// posted after each exchange.
									switch (list.get(position).getPayCode()) {
									default:
										handler.sendEmptyMessage(25000);
										break;
									}
								} else {
									DialogUtils.mesToastTip("亲,黄金眼需要在打牌界面才能使用哦！");
								}
							}
						});
					}
				} else {
					holder.rightBtn.setText("购买");
					holder.stovenick.setText("数量:  "
							+ list.get(position).getCount());
					holder.rightBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							bundle.putInt("page", 0);
							Intent prizeIntent = new Intent();
							prizeIntent.setClass(BagActivity.this,
									PayFactory.getPayView(BagActivity.this));
							prizeIntent.putExtras(bundle);
							startActivity(prizeIntent);

						}
					});
				}

				holder.leftImageView.setBackgroundDrawable(ImageUtil
						.getResDrawable(list.get(position).getImageId(), true));
				drawableSet.add(list.get(position).getImageId() + "");
				v = viewMap.get(position);
			} else {
				holder = new ViewHolder();
				// Inflated with a null parent, so layout params declared on the item layout's root
				// are not applied.
				v = mInflater.inflate(R.layout.bag_list_item, null);
				holder.leftImageView = (ImageView) v
						.findViewById(R.id.stove_left_img);
				holder.stovenick = (TextView) v.findViewById(R.id.stove_item_nick);
				holder.stovestuff = (TextView) v.findViewById(R.id.stove_item_detail);
				holder.rightBtn = (Button) v.findViewById(R.id.stove_right_btn);
				holder.stovestuff.setText(list.get(position).getCode());
				if (type == 1) {
					holder.rightBtn.setText("使用");
					holder.stovenick.setText("数量:  "
							+ list.get(position).getCount());
					if (list.get(position).getCount() < 1) {
						holder.rightBtn.setText("购买");
						holder.rightBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								Bundle bundle = new Bundle();
								bundle.putInt("page", 1);
								Intent prizeIntent = new Intent();
								prizeIntent.setClass(BagActivity.this,
										PayFactory
												.getPayView(BagActivity.this));
								prizeIntent.putExtras(bundle);
								startActivity(prizeIntent);
							}
						});
					} else {
						holder.rightBtn.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View view) {
								// On a new row, 601 exchanges one day and 602 three days; any
								// other code apart from 604 exchanges nothing but still refreshes.
								if (list.get(position).getPayCode() != 604) {
									if (list.get(position).getPayCode() == 601) {
										DdzJniFunction
												.ddzProjectmanager_ExchangeNoteCard(1);
									}
									if (list.get(position).getPayCode() == 602) {
										DdzJniFunction
												.ddzProjectmanager_ExchangeNoteCard(3);
									}
									handler.sendEmptyMessage(25000);
								} else {
									DialogUtils.mesToastTip("亲,黄金眼需要在打牌界面才能使用哦！");
								}
							}
						});

					}
				} else {
					holder.rightBtn.setText("购买");
					holder.stovenick.setText("数量:  "
							+ list.get(position).getCount());
					holder.rightBtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View view) {
							Bundle bundle = new Bundle();
							bundle.putInt("page", 0);
							Intent prizeIntent = new Intent();
							prizeIntent.setClass(BagActivity.this,
									PayFactory.getPayView(BagActivity.this));
							prizeIntent.putExtras(bundle);
							startActivity(prizeIntent);
						}
					});
				}
				holder.leftImageView.setBackgroundDrawable(ImageUtil
						.getResDrawable(list.get(position).getImageId(), true));
				drawableSet.add(list.get(position).getImageId() + "");
				// The holder is stored on the row and the row in the map, so the next getView for
				// this position takes the cached branch.
				v.setTag(holder);
				viewMap.put(position, v);
			}

			return v;
		}

	}

	public class ViewHolder {
		public ImageView leftImageView;
		public TextView stovestuff, stovenick;
		public Button rightBtn;
	}

	/**
	 * Index i ties the parallel arrays together: goods, goodsCount and goodsName for coins, and
	 * props, propsCount, propsCode and propName for props, so each set must keep equal lengths.
	 * For i = 1 a prop gets nate_card_img3, m_NoteCard3, pay code 602 and the three-day name. New
	 * lists are created, so the adapters built before hold their own lists.
	 */
	private void initGoods() {
		ddzUserInfo myInfo = DdzJniFunction
				.ddzProjectmanager_GetMyInfo(1);
		int[] goodsCount = { myInfo.m_Score };
		allGoods = new ArrayList<Goods>();
		allprops = new ArrayList<Goods>();
		for (int i = 0; i < goods.length; i++) {
			Goods mygoods = new Goods();
			mygoods.setImageId(goods[i]);
			mygoods.setCount(goodsCount[i]);
			mygoods.setCode(goodsName[i]);
			allGoods.add(mygoods);
		}
		int[] propsCount = { myInfo.m_NoteCard1, myInfo.m_NoteCard3 };
		for (int i = 0; i < props.length; i++) {
			Goods mygoods = new Goods();
			mygoods.setImageId(props[i]);
			mygoods.setCount(propsCount[i]);
			mygoods.setPayCode(propsCode[i]);
			mygoods.setCode(propName[i]);
			allprops.add(mygoods);
		}

	}

	@Override
	public void onClick(View v) {
		// The props button shows todayTaskLayout and gives its own button layout the pressed
		// background; the goods button does the reverse. Back finishes the screen.
		switch (v.getId()) {
		case R.id.set_back:
			finishSelf();
			break;
		case R.id.taday_task_btn:
			allTaskLayout.setVisibility(View.GONE);
			todayTaskLayout.setVisibility(View.VISIBLE);
			todayTaskBtnLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
					R.drawable.base_pressed, true));
			allTaskBtnLayout.setBackgroundDrawable(null);
			break;
		case R.id.all_task_btn:
			allTaskLayout.setVisibility(View.VISIBLE);
			todayTaskLayout.setVisibility(View.GONE);
			allTaskBtnLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
					R.drawable.base_pressed, true));
			todayTaskBtnLayout.setBackgroundDrawable(null);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据Page获得当前页面布局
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

	/**
	 * Built with the looper of the thread that constructs the activity, so its messages run on the
	 * UI thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// initGoods must rebuild the lists before initAdapter binds them; adjustView on the
			// main layout runs last, after both lists are bound.
			case 25000:
				initGoods();
				initAdapter();
				goodsadapter.notifyDataSetChanged();//更新UI
				propadapter.notifyDataSetChanged();
				mst.adjustView(mainLayout);
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (taskLayoutList != null) {
			taskLayoutList.clear();
			taskLayoutList = null;
		}
		if (drawableSet != null) {
			// Each id was stored as a string in getView, the same form of key
			// ImageUtil.clearImageWeakMap takes.
			for (String drawableId : drawableSet) {
				ImageUtil.clearImageWeakMap(drawableId);
			}
			drawableSet.clear();
			drawableSet = null;
		}

		// Cached rows are walked before their maps are cleared; only rows not shown get
		// destroyDrawingCache, and a failure on one entry is swallowed so the rest are still
		// visited.
		try {
			if (goodsViewMap != null) {
				Set<Entry<Integer, View>> oSet = goodsViewMap.entrySet();
				Iterator<Entry<Integer, View>> it = oSet.iterator();
				Map.Entry<Integer, View> me = null;
				View v = null;
				while (it.hasNext()) {
					try {
						me = it.next();
						if (me != null) {
							v = me.getValue();
							if (v != null) {
								if (!v.isShown()) {
									v.destroyDrawingCache();
								}
							}
						}
					} catch (Exception e) {
					}
				}
				goodsViewMap.clear();
				goodsViewMap = null;
			}
			if (propsViewMap != null) {
				Set<Entry<Integer, View>> oSet = propsViewMap.entrySet();
				Iterator<Entry<Integer, View>> it = oSet.iterator();
				Map.Entry<Integer, View> me = null;
				View v = null;
				while (it.hasNext()) {
					try {
						me = it.next();
						if (me != null) {
							v = me.getValue();
							if (v != null) {
								if (!v.isShown()) {
									v.destroyDrawingCache();
								}
							}
						}
					} catch (Exception e) {
					}
				}
				propsViewMap.clear();
				propsViewMap = null;
			}
			if (goodsadapter != null) {
				goodsadapter = null;
			}
			if (propadapter != null) {
				propadapter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		goods = null;
		goodsName = null;
		if (allGoods != null) {
			allGoods.clear();
			allGoods = null;
		}
		props = null;
		propsCode = null;
		propName = null;
		if (allprops != null) {
			allprops.clear();
			allprops = null;
		}
		// The dialog is dismissed and dropped only while it is showing.
		if (mGetPrizeDialog != null && mGetPrizeDialog.isShowing()) {
			mGetPrizeDialog.dismiss();
			mGetPrizeDialog = null;
		}
		// Backgrounds are released while the view fields are still set, since each call reads
		// getBackground; mainLayout loses its children only after that.
		ImageUtil.releaseDrawable(mainLayout.getBackground());
		ImageUtil.releaseDrawable(allTaskBtnLayout.getBackground());
		ImageUtil.releaseDrawable(todayTaskBtnLayout.getBackground());
		ImageUtil.releaseDrawable(allTaskBtn.getBackground());
		ImageUtil.releaseDrawable(topLayout.getBackground());
		ImageUtil.releaseDrawable(todayTaskBtn.getBackground());
		todayTaskBtn = null;
		topLayout = null;
		allTaskBtn = null;
		todayTaskBtnLayout = null;
		allTaskBtnLayout = null;
		mainLayout.removeAllViews();
		mainLayout = null;
		// Taken out of ActivityPool once its own cleanup is done.
		ActivityPool.remove(this);
		mst = null;
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen through finishSelf and still passes the key on to the base
		// handler.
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
