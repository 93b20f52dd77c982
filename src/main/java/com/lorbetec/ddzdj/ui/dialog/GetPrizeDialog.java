/*
 * Lets the player claim a prize described by static Database fields, collecting a contact plus
 * either a phone number to recharge (prize ID 1) or a delivery address. Pressing exchange runs
 * postPrize, which validates the inputs and checks the network. Outside the big-prize room it also
 * asks the native layer whether the award may be used, then posts the claim from a background
 * thread. On success the order is appended to the JSON exchange history cached under "record" and
 * the dialog closes on the UI thread, and after every server reply the menu bar is refreshed from
 * native user info. hasExchanged blocks a second submission while one is in progress.
 */
package com.lorbetec.ddzdj.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Constant;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.HttpUtil;
import com.lorbetec.ddzdj.util.ImageUtil;
import com.lorbetec.ddzdj.util.JsonHelper;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.lorbetec.ddzdj.util.PatternUtils;
import com.lorbetec.ddzdj.vo.ExchangeRecord;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPrizeDialog extends Dialog implements View.OnClickListener {
	private static final String TAG = "GetPrizeDialog";
	private RelativeLayout layout;
	private ImageView prizeIcon;
	private TextView prizeName, prizeStuff;
	private MultiScreenTool mst = MultiScreenTool.singletonHorizontal();
	private Button mCancelBtn;
	private EditText feePhoneEdit, phoneEdit, addressEdit;
	private RelativeLayout rootRl;
	/**
	 * Set before postPrize runs and cleared on every path that ends an attempt, so taps during a
	 * pending request only show a toast.
	 */
	private boolean hasExchanged = false;
	private Context context;
	/**
	 * 标志位,标识是否来自大奖场,true表示从大奖场过来
	 */
	private boolean comeBigPrize;

	private LinearLayout phoneLayout, addressLayout;
	
	private String location;//省市区信息
	/**
	 * ui线程的handler
	 */
	private Handler mHandler;

	public GetPrizeDialog(Context context, boolean comeBigPrize, Handler mHandler, String location) {
		super(context, R.style.lotdialog);
		this.context = context;
		this.comeBigPrize = comeBigPrize;
		this.mHandler = mHandler;
		this.location = location;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_przie);
		// An empty BitmapDrawable draws nothing, so the theme's window background is replaced and
		// only the layout's own background shows.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		initView();
	}

	private void initView() {
		rootRl = (RelativeLayout) findViewById(R.id.prize_root_rl);
		layout = (RelativeLayout) findViewById(R.id.set_layout);
		layout.setBackgroundDrawable(ImageUtil.getResDrawable(R.drawable.dialog_bg, true));
		// The same rootRl is unregistered in dismiss, keeping the two calls paired.
		mst.adjustView(rootRl);

		prizeIcon = (ImageView) findViewById(R.id.prize_icon);
		prizeName = (TextView) findViewById(R.id.prize_name);
		prizeStuff = (TextView) findViewById(R.id.prize_stuff);
		prizeIcon.setBackgroundResource(Database.PRIZE_ICON);
		prizeName.setText(Database.PRIZE_NAME);
		// A prize with no cost text hides the cost line instead of showing a bare label.
		if (TextUtils.isEmpty(Database.PRIZE_STUFF)) {
			prizeStuff.setVisibility(View.GONE);
		} else {
			prizeStuff.setText("消耗:" + Database.PRIZE_STUFF);
		}
		findViewById(R.id.exchange_btn).setOnClickListener(this);

		phoneEdit = (EditText) findViewById(R.id.phone_no);
		feePhoneEdit = (EditText) findViewById(R.id.fee_phone_no);
		addressEdit = (EditText) findViewById(R.id.adress);
		mCancelBtn = (Button) findViewById(R.id.prize_cancel_btn);
		mCancelBtn.setOnClickListener(this);

		phoneLayout = (LinearLayout) findViewById(R.id.fee_phone_layout);
		addressLayout = (LinearLayout) findViewById(R.id.adress_layout);
		// Prize ID 1 asks for a phone number to recharge and every other ID for a delivery
		// address; postPrize makes the same split when choosing which field is required.
		if (Database.PRIZE_ID != 1) {
			phoneLayout.setVisibility(View.GONE);
			addressLayout.setVisibility(View.VISIBLE);
		} else {
			phoneLayout.setVisibility(View.VISIBLE);
			addressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exchange_btn:
			if (hasExchanged == false) {
				hasExchanged = true;
				postPrize();
			} else {
				DialogUtils.mesToastTip("正在提交兑换数据，请稍后！");
				Log.i(TAG, "正在提交兑换数据，请稍后！");
			}
			break;
		case R.id.prize_cancel_btn:
			dismissDialog();
			break;
		default:
			break;
		}
	}

	/**
	 * Back clears the inputs and closes the dialog; errors from that are caught so the key still
	 * reaches Dialog's own handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				dismissDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every close path ends here, including the direct call when the native check refuses, so the
	 * screen-tool registration and the background drawable are released together with the window.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		mst.unRegisterView(rootRl);
		ImageUtil.releaseDrawable(layout.getBackground());
	}

	/**
	 * Validation stops at the first failed check, resetting hasExchanged and showing a toast. The
	 * order is: both fields filled, then for prize 1 a valid mobile number, then a contact that is
	 * a mobile number, email or QQ number, then the network. For example, prize 1 with a contact
	 * but an empty recharge field stops at the first check.
	 */
	private void postPrize() {
		final String feePhoneNo = feePhoneEdit.getText().toString().trim();
		final String contact = phoneEdit.getText().toString().trim();
		final String address = addressEdit.getText().toString().trim();
		String userInfo;
		if (Database.PRIZE_ID != 1) {
			userInfo = address;
		} else {
			userInfo = feePhoneNo;
		}
		if (!TextUtils.isEmpty(userInfo) && !TextUtils.isEmpty(contact)) {
			if (Database.PRIZE_ID == 1
					&& !PatternUtils.validMobiles(userInfo)) {
				hasExchanged = false;
				DialogUtils.mesToastTip("请输入正确的手机号码！");
				Log.i(TAG, "请输入正确的手机号码！");
			} else if (!PatternUtils.validMobiles(contact) &&
					!PatternUtils.isEmail(contact) && !PatternUtils.isQQ(contact)) {
				hasExchanged = false;
				DialogUtils.mesToastTip("请输入正确的联系方式！");
				Log.i(TAG, "请输入正确的联系方式！");
			} else if (!ActivityUtils.isNetworkAvailable()) {
				hasExchanged = false;
				DialogUtils.mesToastTip("请检查您的网络");
				Log.i(TAG, "请检查您的网络");
			} else {
				// The native string is sent unchanged as a parameter of the request.
				final String md5str = DdzJniFunction
						.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(20004, 2000);
				// Claims from the big-prize room skip the native check and count as 0; otherwise
				// any nonzero result refuses the claim and closes the dialog without clearing the
				// fields.
				final int backResult = comeBigPrize ? 0 : DdzJniFunction
						.ddzProjectmanager_CheckAwardModeUsed(Database.PRIZE_CODE);
				if (backResult == 0) {
					// 向服务器提交数据
					new Thread() {
						public void run() {
							// The request runs on a plain thread so network work stays off the UI
							// thread; anything that touches views is posted back with
							// runOnUiThread.
							String postResult = HttpUtil.getMyPrize(feePhoneNo,
									contact, address, location, md5str, "1");
							Log.i(TAG, "postResult:" + postResult);
							// A reply such as "TRUE-1234" means success and yields order number
							// "1234"; null or any other reply counts as failure.
							if (postResult != null
									&& postResult.startsWith("TRUE")) {
								String orderNO = postResult.replace("TRUE-",
										"");
								SimpleDateFormat dateFormat = new SimpleDateFormat(
										"yyyy-MM-dd");
								String date = dateFormat.format(new Date());
								List<ExchangeRecord> records = new ArrayList<ExchangeRecord>();
								// With no cached history the list starts empty; the new record is
								// appended and the whole list is written back as JSON.
								String lastRecord = GameCache.get("record");
								if (lastRecord != null) {
									try {
										records = JsonHelper.fromJson(
												lastRecord,
												new TypeToken<List<ExchangeRecord>>() {
												});
									} catch (Exception e) {
									}
								}
								ExchangeRecord record = new ExchangeRecord();
								record.setOrder(orderNO);
								record.setContact(contact);
								record.setGoods(Database.PRIZE_NAME);
								record.setTime(date);
								records.add(record);
								GameCache.put("record", JsonHelper.toJson(records));
								DialogUtils.mesToastTip("您的兑换已经提交成功，我们会尽快处理您的申请！");
								Log.i(TAG, "您的兑换已经提交成功，我们会尽快处理您的申请！");
								// 兑奖成功后，统计该次兑奖成功
								if (comeBigPrize) {
									statisticsBigPrize(feePhoneNo, contact,
											address);
								} else {
									statistics(feePhoneNo, contact, address);
								}
								// The flag reset and the clearing and closing run on the UI thread
								// because they touch views.
								Database.currentActivity.runOnUiThread(new Runnable() {

									@Override
									public void run() {
										hasExchanged = false;
										dismissDialog();
									}
								});
							} else {
								// On failure the dialog stays open with its inputs intact, and the
								// cleared flag lets the player submit again.
								DialogUtils.mesToastTip("提交数据失败！");
								Log.i(TAG, "提交数据失败！");
								hasExchanged = false;
							}
							// Posted after both outcomes so the menu bar shows the user info the
							// native layer reports after the claim; exceptions are caught so the
							// UI thread keeps running.
							Database.currentActivity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									try {
										ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
										MainMenuBar.setInfo(myInfo);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						};
					}.start();
				} else {
					DialogUtils.mesToastTip("兑换失败！");
					Log.i(TAG, "兑换失败！");
					hasExchanged = false;
					dismiss();
				}
			}
		} else {
			DialogUtils.mesToastTip("请输入完整的信息！");
			Log.i(TAG, "请输入完整的信息！");
			hasExchanged = false;
		}
	}

	/**
	 * Clears all three inputs before closing. Cancel, back and a successful claim come here, while
	 * the native-refusal path calls dismiss directly and leaves the inputs as they are.
	 */
	private void dismissDialog() {
		phoneEdit.setText("");
		feePhoneEdit.setText("");
		addressEdit.setText("");
		dismiss();
	}

	/**
	 * 统计兑奖成功
	 */
	private void statistics(String feePhoneNo, String contact, String address) {
		// Builds the report fields for a normal claim. TotalPay comes from the cached pay count,
		// where a missing or empty entry reads as 0, and OldVersion falls back to the current
		// version name when the preference holds none.
		Map<String, String> map = new HashMap<String, String>();
		DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		int paycount = Integer
				.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT)) ? "0"
						: GameCache.get(Constant.PAYCOUNT));
		String productName = "";
		SharedPreferences preferences = CrashApplication.getInstance()
				.getSharedPreferences("updatecode", Context.MODE_PRIVATE);
		map.put("ProductName", productName);
		map.put("TotalPay", paycount + "");
		map.put("RechargeNumber", feePhoneNo);
		map.put("ContactInformation", contact);
		map.put("DeliveryAddress", address);
		map.put("Version", ActivityUtils.getVersionName());
		map.put("OldVersion",
				preferences.getString("old_version_name",
						ActivityUtils.getVersionName()));
	}

	/**
	 * 统计大奖场兑换奖品成功
	 */
	private void statisticsBigPrize(String feePhoneNo, String contact,
			String address) {
		// Same fields as statistics, except that ProductName carries Database.PRIZE_NAME instead
		// of an empty string.
		Map<String, String> map = new HashMap<String, String>();
		DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		int paycount = Integer
				.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT)) ? "0"
						: GameCache.get(Constant.PAYCOUNT));
		String productName = Database.PRIZE_NAME;
		SharedPreferences preferences = CrashApplication.getInstance()
				.getSharedPreferences("updatecode", Context.MODE_PRIVATE);
		map.put("ProductName", productName);
		map.put("TotalPay", paycount + "");
		map.put("RechargeNumber", feePhoneNo);
		map.put("ContactInformation", contact);
		map.put("DeliveryAddress", address);
		map.put("Version", ActivityUtils.getVersionName());
		map.put("OldVersion",
				preferences.getString("old_version_name",
						ActivityUtils.getVersionName()));
	}
}
