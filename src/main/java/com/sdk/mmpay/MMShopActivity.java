/*
 * Runs a shop screen with three tabs: a recharge list, a grid of props, and an exchange-code form.
 * onCreate builds the Goods lists from parallel arrays before the adapters read them, and each
 * adapter caches one inflated row per position. Recharge rows hand off to PayFactory. Prop cells
 * ask the native layer for the purchase result, and the exchange form fetches a server verdict on
 * a scheduled task; both report back through the handler. That handler shows dialogs, credits gold
 * and refreshes the static gold label. onDestroy releases cached images, drawing caches and
 * backgrounds, and drops the data arrays.
 */
package com.sdk.mmpay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.pay.PayFactory;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.BaseActivity;
import com.lorbetec.ddzdj.ui.dialog.SingleDialog;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.lorbetec.ddzdj.vo.Goods;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.RequestEntryDataKey;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Serves as the click listener for the back button, the three tab buttons and the exchange confirm
 * button; onClick dispatches on the view id.
 */
public class MMShopActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Tab index used by getPageView: 0 is recharge, 1 is props, 2 is the exchange code. It stays 0
	 * unless the launching intent carries extras.
	 */
	private int page;
	private Button payBtn, propBtn, exchangeBtn, exchangeConfirm;
	/**
	 * Static so the static setInfo can reach it. setInfo depends on onCreate having assigned it
	 * first.
	 */
	private static TextView goldText;
	private LinearLayout payLayout, propLayout, exchangeLayout, payBtnLayout,
			propBtnLayout, exchangeBtnLayout;
	/**
	 * Both lists are filled in page order (recharge, props, exchange). getPageView matches list
	 * index to page id, so the two lists must keep the same order.
	 */
	private List<LinearLayout> btnLayoutList = new ArrayList<LinearLayout>();
	private List<LinearLayout> taskLayoutList = new ArrayList<LinearLayout>();
	private EditText exchangeCode;
	/**
	 * Index i of payGoods, payCodes, payRmbs, stringExplain, payValue, payID and payGold together
	 * describe one recharge item. initPayGoods loops on payGoods.length, so the other arrays must
	 * be at least that long. The last two entries share one drawable, so both get the hot badge in
	 * PayAdapter.
	 */
	private int[] payGoods = { R.drawable.shop_gold_20000,
			R.drawable.shop_gold_40000, R.drawable.shop_gold_80000,
			R.drawable.shop_gold_80000 };
	private String[] payCodes = { MMConstant.payCode_2, MMConstant.payCode_4,
			MMConstant.payCode_8, MMConstant.payCode_10 };
	private String[] payRmbs = { "RMB:2元", "RMB:8元", "RMB:15元", "RMB:30元" };
	private String[] stringExplain = { "20000金币", "80000金币 + 加送20000金币",
			"150000金币 + 加送50000金币", "300000金币 + 加送150000金币" };
	private int[] payValue = { 2, 8, 15, 30 };
	/**
	 * Each entry is 1, so PayAdapter takes the gold-icon-plus-text layout for every row, and the
	 * click event label uses the gold wording.
	 */
	private int[] payID = { 1, 1, 1, 1 };
	private int[] payGold = { 20000, 100000, 200000, 450000 };
	/**
	 * Parallel with propGoodsName and propCode; its length decides how many prop cells exist.
	 */
	private int[] propGoods = { R.drawable.note_card_props1,
			R.drawable.note_card_props3, };
	public int[] roomsCode = { 4010, 4020, 4030, 4040, 4050 };
	private int[] propCode = { 601, 602 };

	private String[] propGoodsName = { "40000 金币", "100000 金币" };
	private PayAdapter beanAdapter;
	private PayAdapter digitalAdapter;
	private final int HC_BEAN = 0;
	private final int HC_DIGITAL = 1;
	/**
	 * PropAdapter reads beanViewMap and PayAdapter reads digitalViewMap. Each maps a list position
	 * to the single row view built for it.
	 */
	private Map<Integer, View> beanViewMap;
	private Map<Integer, View> digitalViewMap;
	private ListView payListView;
	private GridView propListView;
	/**
	 * The EXCHANGE_* codes come from the exchange-code task. Code 0 comes from a prop purchase.
	 * All five values differ, so the handler switch can tell them apart.
	 */
	private static final int EXCHANGE_SUCCESS = 1;
	private static final int EXCHANGE_CODE_NOT_EXIST = 2;
	private static final int EXCHANGE_CODE_HAS_USE = 3;
	private static final int EXCHANGE_FAIL = 4;
	private static final int WHAT_SHOW_BUY_OK_FAIL_TIPS_DIALOG = 0;

	private ProgressBar progressBar;
	private RelativeLayout mainLayout, topLayout;
	private List<Goods> allPayGoods = new ArrayList<Goods>();
	private List<Goods> allPrppGoods = new ArrayList<Goods>();
	/**
	 * Written by a prop click just before it sends WHAT_SHOW_BUY_OK_FAIL_TIPS_DIALOG; the handler
	 * reads it when it builds the dialog.
	 */
	private String tips = "";
	/**
	 * Holds drawable resource ids as strings, added as rows are built, so onDestroy can clear each
	 * one from ImageUtil's weak map.
	 */
	private Set<String> drawableSet = new HashSet<String>();

	@Override
	@SuppressLint({ "HandlerLeak", "UseSparseArrays" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this screen as the current activity. A prop click checks this class name
		// before refreshing the UI.
		Database.currentActivity = this;
		setContentView(R.layout.goods_shop);
		Bundle bundle = this.getIntent().getExtras();
		// 商城背景
		mainLayout = (RelativeLayout) findViewById(R.id.stove_layout);
		mainLayout
				.setBackgroundDrawable(ImageUtil.getResDrawable(
						R.drawable.home_background, true));
		mst.adjustView(mainLayout);

		topLayout = (RelativeLayout) findViewById(R.id.set_top);
		topLayout.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.task_top_line, true));

		findViewById(R.id.set_back).setOnClickListener(this);

		// Must run before the adapters are attached, because getCount and getView read allPayGoods
		// and allPrppGoods.
		initPayGoods();
		// The maps are created before either adapter can be asked for a view; getView dereferences
		// them without a null check.
		digitalViewMap = new HashMap<Integer, View>();
		beanViewMap = new HashMap<Integer, View>();
		payBtn = (Button) findViewById(R.id.pay_btn);
		payBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.recharge_btn, true));
		propBtn = (Button) findViewById(R.id.prop_btn);
		propBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.props_btn, true));
		exchangeBtn = (Button) findViewById(R.id.exchange_btn);
		exchangeBtn.setBackgroundDrawable(ImageUtil.getResDrawable(
				R.drawable.exchange_code, true));
		exchangeConfirm = (Button) findViewById(R.id.exchange_confirm);
		goldText = (TextView) findViewById(R.id.glod_text);
		exchangeCode = (EditText) findViewById(R.id.exchange_code);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		payBtn.setOnClickListener(this);
		propBtn.setOnClickListener(this);
		exchangeBtn.setOnClickListener(this);
		exchangeConfirm.setOnClickListener(this);
		payLayout = (LinearLayout) findViewById(R.id.pay_layout);
		propLayout = (LinearLayout) findViewById(R.id.prop_layout);
		exchangeLayout = (LinearLayout) findViewById(R.id.exchange_layout);
		// The insertion order here fixes the page numbering that onClick passes to getPageView (0,
		// 1, 2).
		taskLayoutList.add(payLayout);
		taskLayoutList.add(propLayout);
		taskLayoutList.add(exchangeLayout);

		payBtnLayout = (LinearLayout) findViewById(R.id.pay_btn_layout);
		propBtnLayout = (LinearLayout) findViewById(R.id.prop_btn_layout);
		exchangeBtnLayout = (LinearLayout) findViewById(R.id.exchange_btn_layout);
		btnLayoutList.add(payBtnLayout);
		btnLayoutList.add(propBtnLayout);
		btnLayoutList.add(exchangeBtnLayout);

		payLayout.setVisibility(View.VISIBLE);
		propLayout.setVisibility(View.GONE);
		exchangeLayout.setVisibility(View.GONE);

		propListView = (GridView) findViewById(R.id.prop_list_view);
		payListView = (ListView) findViewById(R.id.pay_list_view);

		// The type argument is stored nowhere; rows always come from allPayGoods.
		digitalAdapter = new PayAdapter(this, HC_DIGITAL);
		payListView.setAdapter(digitalAdapter);
		PropAdapter propAdapter = new PropAdapter(this);
		propListView.setAdapter(propAdapter);
		// First applies the default page 0. If extras exist, the "page" value is applied next; a
		// missing key reads as 0 from Bundle.getInt.
		getPageView(page);
		if (bundle != null) {
			page = bundle.getInt("page");
			getPageView(page);
		}

	}

	public class ViewHolder {
		public Button rightBtn;
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper. Messages sent from the exchange task and from prop clicks are handled on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case EXCHANGE_SUCCESS:
				progressBar.setVisibility(View.GONE);
				String proCode = msg.getData().getString("proCode");
				// proCode is expected as "TYPE:number;". Only the GOLD type credits the score; for
				// example "GOLD:5000;" adds 5000. Other types skip the credit but still refresh
				// the label.
				if (proCode.substring(0, proCode.indexOf(":")).equals("GOLD")) {
					int count = getValue(proCode);
					// The score is credited before setInfo, so the label refresh below shows the
					// new total.
					RequestEntryDataKey.AddScoretoDB(count);
					DialogUtils.toastTip("成功兑换" + count + "金币");
				}

				setInfo();
				break;
			case EXCHANGE_CODE_NOT_EXIST:
				progressBar.setVisibility(View.GONE);
				DialogUtils.toastTip("无效的兑换码，请核对后重新输入");
				break;
			case EXCHANGE_CODE_HAS_USE:
				progressBar.setVisibility(View.GONE);
				DialogUtils.toastTip("该兑换码已经被兑换");
				break;
			case EXCHANGE_FAIL:
				progressBar.setVisibility(View.GONE);
				DialogUtils.toastTip("兑换失败，请检查网络后重试");
				break;
			case WHAT_SHOW_BUY_OK_FAIL_TIPS_DIALOG:
				// The dialog is shown first and its text is set afterwards from tips, which the
				// prop click filled in.
				SingleDialog buildingTip = new SingleDialog(MMShopActivity.this);
				buildingTip.show();
				buildingTip.setText(tips);
				break;
			}
		};
	};
	/**
	 * Prop goods carry only an image, a label stored in the money field, and the prop code stored
	 * as pay code. PropAdapter reads exactly these three.
	 */
	@SuppressLint("HandlerLeak")
	private void initPayGoods() {
		for (int i = 0; i < payGoods.length; i++) {
			Goods pay = new Goods();
			pay.setImageId(payGoods[i]);
			pay.setCode(payCodes[i]);
			pay.setMoney(payRmbs[i]);
			pay.setValue(payValue[i]);
			pay.setPayCode(payID[i]);
			pay.setGold(payGold[i]);
			pay.setStringExplain(stringExplain[i]);
			allPayGoods.add(pay);
		}
		for (int i = 0; i < propGoods.length; i++) {
			Goods pay = new Goods();
			pay.setImageId(propGoods[i]);
			pay.setMoney(propGoodsName[i]);
			pay.setPayCode(propCode[i]);
			allPrppGoods.add(pay);
		}
	}

	/**
	 * Feeds allPayGoods to the recharge ListView. It ignores convertView and keeps each row in
	 * digitalViewMap, so a position is inflated and bound only once, and later calls return the
	 * same view.
	 */
	private class PayAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public PayAdapter(Context context, int type) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return allPayGoods.size();
		}

		public Object getItem(int position) {
			return allPayGoods.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Map<Integer, View> viewMap = digitalViewMap;
			View view;
			// On a cache hit the stored view is returned as is. No rebinding is needed because the
			// goods data never changes while the screen lives.
			if (viewMap.containsKey(position) && viewMap.get(position) != null) {
				view = viewMap.get(position);
				ViewHolder holder = (ViewHolder) view.getTag();
			} else {
				ViewHolder holder = new ViewHolder();
				view = mInflater.inflate(R.layout.pay_list_item, null);
				holder.leftImageView = (ImageView) view
						.findViewById(R.id.stove_left_img);
				holder.rightBtn = (Button) view.findViewById(R.id.stove_right_btn);
				holder.hotImage = (ImageView) view.findViewById(R.id.stove_hot_img);
				holder.mLeftLl = (LinearLayout) view.findViewById(R.id.stove_ll);
				holder.mGoldIv = (ImageView) view
						.findViewById(R.id.stove_gold_img);
				holder.mGoldTv = (TextView) view.findViewById(R.id.stove_gold_tv);
				// Records the image id so onDestroy can clear the cached image.
				drawableSet.add(allPayGoods.get(position).getImageId()+"");
				// Shows the hot badge by drawable identity, so every item using the
				// shop_gold_80000 image gets it.
				if (allPayGoods.get(position).getImageId() == R.drawable.shop_gold_80000) {
					holder.hotImage.setVisibility(View.VISIBLE);
				} else {
					holder.hotImage.setVisibility(View.GONE);
				}
				// 赋值
				holder.rightBtn.setText(allPayGoods.get(position).getValue()
						+ "元");
				// Pay code 1 shows the gold icon next to the explanatory text. Any other code
				// shows only the full image on the left.
				if (allPayGoods.get(position).getPayCode() == 1) {
					holder.mLeftLl.setVisibility(View.VISIBLE);
					holder.leftImageView.setVisibility(View.GONE);

					holder.mGoldIv.setBackgroundDrawable(ImageUtil
							.getResDrawable(allPayGoods.get(position)
									.getImageId(), true));
					holder.mGoldTv.setText(allPayGoods.get(position)
							.getStringExplain());
				} else {
					holder.leftImageView.setVisibility(View.VISIBLE);
					holder.leftImageView
							.setBackgroundDrawable(ImageUtil.getResDrawable(
									allPayGoods.get(position).getImageId(),
									true));
					holder.mLeftLl.setVisibility(View.GONE);
				}
				// The listener captures position, so it reads the same allPayGoods entry at click
				// time.
				holder.rightBtn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// For position 1 this calls gotoFastPay(1, 1, 100000, origin, false,
						// null). The event label is the origin text, then the gold wording (pay
						// code 1), then 100000.
						int promptType = 1;
						int getGoldType = allPayGoods.get(position).getPayCode();
						int goods = allPayGoods.get(position).getGold();
						String describe = allPayGoods.get(position).getCode();
						String fromClass = "商城-充值-购买";
						boolean needBalanceAccount = false;
						PayFactory.gotoFastPay(promptType, getGoldType, goods,
								fromClass, needBalanceAccount, null);
						StatisticsUtils.dCAgentOnEvent(fromClass
								+ (getGoldType == 1 ? "金币" : "精英卡") + goods);
					}
				});
				view.setTag(holder);
				viewMap.put(position, view);
			}
			mst.adjustView(parent);
			return view;
		}

		class ViewHolder {
			private ImageView leftImageView, hotImage;
			private Button rightBtn;
			private LinearLayout mLeftLl;
			private ImageView mGoldIv;
			private TextView mGoldTv;
		}
	}

	/**
	 * Returns the digits between the first ':' and the first ';'. For "GOLD:20000;" the substring
	 * is "20000", giving 20000. A missing ';' or non-numeric text makes substring or parseInt
	 * throw.
	 */
	int getValue(String proCode) {
		String value = proCode.substring(proCode.indexOf(":") + 1,
				proCode.indexOf(";"));
		return Integer.parseInt(value);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_back:
			try {
				// Exceptions from closing the screen are printed and do not propagate to the click
				// dispatcher.
				finishSelf();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.pay_btn:
			getPageView(0);
			break;
		case R.id.prop_btn:
			getPageView(1);
			break;
		case R.id.exchange_btn:
			getPageView(2);
			break;
		case R.id.exchange_confirm:
			// Debounce shared through Database with other screens: a click within ALLOW_TIME_SLOT
			// of the last accepted click does nothing. The timestamp is updated before validation,
			// so an empty code also uses up the window.
			long nowTime = System.currentTimeMillis();
			if ((nowTime - Database.LAST_CLICK_TIME) > Database.ALLOW_TIME_SLOT) {
				Database.LAST_CLICK_TIME = nowTime;
				final String typedCode = exchangeCode.getText().toString();
				if (ActivityUtils.isNetworkAvailable()) {
					// getText().toString() does not return null here, so in practice only the
					// empty check filters input.
					if (typedCode != null && !typedCode.equals("")) {
						progressBar.setVisibility(View.VISIBLE);
						// The HTTP work runs inside the AutoTask, scheduled with a delay of 100,
						// instead of in the click handler. Each outcome returns to the UI through
						// handler messages.
						ScheduledTask.addDelayTask(new AutoTask() {
							@Override
							public void run() {
								DefaultHttpClient httpClient = new DefaultHttpClient();
								// https on the platform's TLS socket factory, which checks the certificate and the host
								httpClient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
								try {
									// Removes spaces by joining the tokens, so "AB 12 CD" is sent
									// as "AB12CD".
									StringTokenizer st = new StringTokenizer(
											typedCode, " ");
									String code = "";
									while (st.hasMoreTokens()) {
										code += st.nextToken();
									}
									// The cleaned code is URL-encoded as UTF-8 and sent as the
									// code query parameter.
									HttpGet request = new HttpGet(
											"https://www.redeem-service.example/interface/get.redeem.code.php?code="
													+ URLEncoder.encode(code, "UTF-8"));
									HttpResponse response = httpClient
											.execute(request);
									String result = EntityUtils
											.toString(response.getEntity());
									// The response must be JSON with both "state" and "proCode".
									// getString throws if either is missing, and the catch below
									// reports that as EXCHANGE_FAIL.
									if (result != null) {
										JSONObject info = new JSONObject(result);
										String state = info.getString("state");
										String proCode = info
												.getString("proCode");
										Log.d("DH", "state:" + state
												+ " proCode:" + proCode);

										// Only the last character of state is checked: "0" means
										// an invalid code, "1" means success, and any other ending
										// means already redeemed.
										if (state.endsWith("0")) // 无效的兑换码
										{
											handler.sendEmptyMessage(EXCHANGE_CODE_NOT_EXIST);

										} else if (state.endsWith("1"))// 成功
										{
											Message msg = new Message();
											Bundle data = new Bundle();
											data.putString("proCode", proCode);
											msg.what = EXCHANGE_SUCCESS;
											msg.setData(data);
											handler.sendMessage(msg);
										} else {
											// 已经被兑换
											handler.sendEmptyMessage(EXCHANGE_CODE_HAS_USE);
										}
									}
								} catch (Exception e) {
									// Network, encoding and JSON errors all arrive here and show
									// the same network-failure toast.
									handler.sendEmptyMessage(EXCHANGE_FAIL);
								} finally {
									// Runs on every path, so the client's connections are shut
									// down even after an exception.
									httpClient.getConnectionManager().shutdown();
								}
							}
						}, 100);
					} else {
						DialogUtils.toastTip("兑换码不能为空");
					}
				} else {
					DialogUtils.toastTip("当前没有网络，请检查网络");
				}
			}
		default:
			break;
		}
	}

	/**
	 * Shows only the content layout whose index equals pageID and gives only the matching tab its
	 * pressed background. A pageID outside 0–2 hides every page and highlights no tab.
	 */
	public void getPageView(int pageID) {
		for (int i = 0; i < taskLayoutList.size(); i++) {
			if (pageID == i) {
				taskLayoutList.get(i).setVisibility(View.VISIBLE);
			} else {
				taskLayoutList.get(i).setVisibility(View.GONE);
			}
		}
		for (int i = 0; i < btnLayoutList.size(); i++) {
			if (pageID == i) {
				btnLayoutList.get(i).setBackgroundDrawable(
						ImageUtil.getResDrawable(R.drawable.base_pressed, true));
			} else {
				btnLayoutList.get(i).setBackgroundDrawable(null);
			}
		}

	}

	/**
	 * Teardown runs after super.onDestroy. It first clears the image-cache entries recorded in
	 * drawableSet, then the drawing caches of cached row views, and finally releases the
	 * background drawables.
	 */
	protected void onDestroy() {
		super.onDestroy();
		taskLayoutList = null;
		if (drawableSet != null) {
			for (String id : drawableSet) {
				ImageUtil.clearImageWeakMap(id);
			}
			drawableSet.clear();
			drawableSet = null;
		}
		try {
			if (beanViewMap != null) {
				Iterator<Map.Entry<Integer, View>> it = beanViewMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					// The per-entry try keeps one failing view from stopping the loop over the
					// rest.
					try{
						View v = it.next().getValue();
						// Only views not currently shown have their drawing cache destroyed.
						if (v != null && !v.isShown()) {
							v.destroyDrawingCache();
						}
					}catch(Exception e){
						
					}
				}
				beanViewMap.clear();
				beanViewMap = null;
			}
			if (digitalViewMap != null) {
				Iterator<Map.Entry<Integer, View>> it = digitalViewMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					try{
						View v = it.next().getValue();
						if (v != null && !v.isShown()) {
							v.destroyDrawingCache();
						}
					}catch(Exception e){
						
					}
				}
				digitalViewMap.clear();
				digitalViewMap = null;
			}
			if (beanAdapter != null) {
				beanAdapter = null;
			}
			if (digitalAdapter != null) {
				digitalAdapter = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		payGoods = null;
		payCodes = null;
		payRmbs = null;
		payValue = null;
		payID = null;
		payGold = null;
		propGoods = null;
		propGoodsName = null;
		propCode = null;
		allPrppGoods = null;
		allPayGoods = null;
		// Releases the backgrounds set in onCreate and getPageView. The view fields are still set
		// at this point, unlike the lists and arrays nulled above.
		ImageUtil.releaseDrawable(mainLayout.getBackground());
		ImageUtil.releaseDrawable(topLayout.getBackground());
		ImageUtil.releaseDrawable(payBtn.getBackground());
		ImageUtil.releaseDrawable(propBtn.getBackground());
		ImageUtil.releaseDrawable(exchangeBtn.getBackground());
		ImageUtil.releaseDrawable(payBtnLayout.getBackground());
		ImageUtil.releaseDrawable(propBtnLayout.getBackground());
		ImageUtil.releaseDrawable(exchangeBtnLayout.getBackground());
	}

	/**
	 * Back calls finishSelf and then still passes the event to super, so the default back handling
	 * also runs.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			try {
				finishSelf();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Reads the player info through the native call with argument 1. Scores below 100000 are shown
	 * in full, for example 99999 as "99999". Larger scores are divided by 10000 with integer
	 * division and suffixed "W", so 1234567 becomes "123W". Only the score reaches goldText. It is
	 * called from the handler, from runOnUiThread and from onStart, all on the UI thread.
	 */
	public static void setInfo() {
		ddzUserInfo myInfo = DdzJniFunction
				.ddzProjectmanager_GetMyInfo(1);
		String moneyNum = "";
		String cardNum = "";
		if (myInfo.m_Score < 100000) {
			moneyNum = new StringBuilder().append(myInfo.m_Score).toString();
		} else {
			moneyNum = new StringBuilder().append(myInfo.m_Score / 10000)
					.toString() + "W";
		}
		if (myInfo.m_EliteCard < 100000) {
			cardNum = new StringBuilder().append(myInfo.m_EliteCard).toString();
		} else {
			cardNum = new StringBuilder().append(myInfo.m_EliteCard / 10000)
					.toString() + "W";
		}
		goldText.setText(moneyNum);
	}

	/**
	 * Refreshes the gold label each time the screen starts. Exceptions are printed so a failed
	 * refresh does not stop startup.
	 */
	protected void onStart() {
		super.onStart();
		try {
			setInfo();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Feeds allPrppGoods to the prop GridView, caching one view per position in beanViewMap in the
	 * same way PayAdapter does.
	 */
	private class PropAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public PropAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return allPrppGoods.size();
		}

		public Object getItem(int position) {
			return allPrppGoods.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Map<Integer, View> viewMap = beanViewMap;
			View view;
			if (viewMap.containsKey(position) && viewMap.get(position) != null) {
				view = viewMap.get(position);
				ViewHolder holder = (ViewHolder) view.getTag();
			} else {
				ViewHolder holder = new ViewHolder();
				view = mInflater.inflate(R.layout.prize_item, null);
				holder.imageView = (ImageView) view
						.findViewById(R.id.guide_left_btn);
				holder.detail = (TextView) view.findViewById(R.id.buttom_text);
				holder.imageView.setBackgroundResource(allPrppGoods
						.get(position).getImageId());
				holder.imageView.setBackgroundDrawable(ImageUtil
						.getResDrawable(allPrppGoods.get(position)
								.getImageId(), true));
				drawableSet.add(allPrppGoods.get(position).getImageId()+"");
				holder.detail.setText(allPrppGoods.get(position).getMoney());
				holder.imageView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Uses the same shared debounce timestamp as the exchange confirm button.
						long nowTime = System.currentTimeMillis();
						if ((nowTime - Database.LAST_CLICK_TIME) > Database.ALLOW_TIME_SLOT) {
							Database.LAST_CLICK_TIME = nowTime;
							// Passes the prop code (601 or 602) to the native layer. A return of 0
							// counts as a successful purchase; any other value is a failure.
							int backResult = DdzJniFunction
									.ddzProjectmanager_CheckAwardModeUsed(allPrppGoods
											.get(position).getPayCode());
							if (backResult == 0) {
								tips = "购买成功";
								// The label refresh and purchase event run on the UI thread, and
								// only when Database.currentActivity's class name matches this
								// class.
								if (Database.currentActivity.getClass()
										.getName() == MMShopActivity.class
										.getName()) {
									Database.currentActivity
											.runOnUiThread(new Runnable() {// 在UI线程上执行
												@Override
												public void run() {
													setInfo();
													switch (allPrppGoods
															.get(position)
															.getPayCode()) {
													case 601:
														StatisticsUtils
																.dCAgentOnEvent("商城-道具-购买:记牌器1天");
														break;
													case 602:
														StatisticsUtils
																.dCAgentOnEvent("商城-道具-购买:记牌器3天");
														break;
													case 603:
														StatisticsUtils
																.dCAgentOnEvent("商城-道具-购买:兑换卷100");
														break;
													case 604:
														StatisticsUtils
																.dCAgentOnEvent("商城-道具-购买:黄金眼3次");
														break;
													}
												}

											});
								}
							} else {
								tips="购买失败";
								StatisticsUtils
										.dCAgentOnEvent("商城-道具-购买失败");
							}
							// Sent for both outcomes after tips is set, so the dialog shows
							// whichever result text was just written.
							handler.sendEmptyMessage(WHAT_SHOW_BUY_OK_FAIL_TIPS_DIALOG);
						}
					}
				});

				view.setTag(holder);
				viewMap.put(position, view);
			}
			return view;
		}

		public class ViewHolder {
			public TextView detail, guideItem;
			public ImageView imageView;
		}
	}

	/**
	 * Shows a short toast with the given text in this activity's context.
	 */
	void show(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
