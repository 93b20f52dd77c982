/*
 * Runs an MM SDK purchase from request to credit. fastPay works out price and quantity from the
 * goods type and prompt type, publishes them in static fields, derives an order id from the device
 * GUID and places the order on the UI thread, sometimes behind a confirmation dialog.
 * checkPayResult later polls the server on a background thread until it answers TRUE or FALSE. On
 * TRUE, paySuccess credits the goods, updates the running pay total in GameCache and refreshes the
 * visible screens. initPaySDK must run before fastPay, because purchase and iapListener are set
 * only there.
 */
package com.sdk.mmpay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Constant;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.db.DataCentreBean;
import com.lorbetec.ddzdj.pay.IPayViewFactory;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.dialog.PayPromptDialog;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.HttpUtil;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.RequestEntryDataKey;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.Purchase;

public class MMPaySDKFactory implements IPayViewFactory{
	
	private IAPListener iapListener;
	private Purchase purchase;
	/**
	 * These statics hold the latest order. Each fastPay call overwrites them, so an order started
	 * before the previous one finishes replaces its values.
	 */
	public static Handler myHandler;
	public static int payMoney;
    public static int getGoodsNum;
    public static String payId;
    public static String tradeId;
    public static String Where;
    public static boolean needBalanceAccount;
    public static int mpromptType;
    public static int GetGoldType;

	@Override
	public void initPaySDK(){
		iapListener = new IAPListener();
		purchase = Purchase.getInstance();
		try {
			// Credentials are set before init. Any exception from either call is caught and
			// ignored.
			purchase.setAppInfo(MMPayUtil.APPID, MMPayUtil.APPKEY, 1);
			purchase.init(Database.currentActivity, iapListener);
		} catch (Exception e) {
		}
	}

	@Override
	public Class<?> getDefaultPayView() {
		return MMShopActivity.class;
	}

	@Override
	public Dialog getPayDialog(Context ctx) {
		// No payment dialog is offered, so callers always receive null.
		return null;
	}

	/**
	 * Maps the goods type to a price in yuan. Type 1 uses the gold table keyed by goods and prompt
	 * type, 2 the elite card table, 3 a fixed 1000, and 4 the ticket table. Any other type keeps
	 * the default of 4.
	 */
	private int payMoney(int getGoldType, int goods, int mpromptType) {
		int money = 4;
		switch (getGoldType) {
		case 1:
			money = MMPayUtil.getMatchMoney(goods, mpromptType);
			break;
		case 2:
			money = MMPayUtil.getMatchCardMoney(goods);
			break;
		case 3:
			money = 1000;
			break;
		case 4:
			money = MMPayUtil.getMatchAdmissionTicketMoney(goods);
			break;
		default:
			break;
		}
		return money;
	}
	
	/**
	 * Uses the same type cases as payMoney. Type 3 and unknown types yield a quantity of 1.
	 */
	private int getGoodsNum(int getGoldType, int goods, int mpromptType) {
		int goodsNum = 1;
		switch (getGoldType) {
		case 1:
			goodsNum = MMPayUtil.getMatchGold(goods, mpromptType);
			break;
		case 2:
			goodsNum = MMPayUtil.getMatchCard(goods);
			break;
		case 3:
			goodsNum = 1;
			break;
		case 4:
			goodsNum = MMPayUtil.getMatchAdmissionTicket(goods);
			break;
		default:
			break;
		}
		return goodsNum;
	}
	
	/**
	 * Builds the text and order parameters. point carries the price as a string and extraInfo
	 * carries the device GUID, or 00000001 when no user info is returned.
	 */
	private HashMap<String, String> setMMPayParameter(int mpromptType,int getGoldType,int goods,int getGoodsNum,String payMoney){
		String productName = "金币";
		String description = "";
		String gold="";
		// Quantities above 100000 are shown in units of ten thousand using integer division, so
		// 400000 becomes 40W and 125000 becomes 12W. Exactly 100000 stays as 100000.
		if(getGoodsNum>100000){
			gold = (getGoodsNum/10000)+"W";
		}else{
			gold = getGoodsNum+"";
		}
		String unit = "";
		String title = "";
		// Prompt types 1 to 4 compose their text from the goods. Types 5 to 8 use fixed
		// descriptions, leave title empty and keep the default productName.
		switch (mpromptType) {
		case 1:
			 switch (getGoldType) {
			 case 1:
				productName = "金币";
				unit = "";
				break;
			case 2:
				productName = "精英卡";
				unit = "张";
				break;
			case 3:
				productName = "残局破解";
				unit = "";
				break;
			case 4:
				productName = "直赢大奖赛门票";
				unit = "张";
				break;
			default:
				break;
			}
			title = "您将获得"+gold+unit+productName;
			description = "您在请求购买"+gold+"金币，资费"+payMoney+"元，点击“购买”进入购买页面。";
			break;
		// For prompt type 2, goods is the shortfall shown in the title, while gold is the quantity
		// being sold. Goods type 3 leaves both title and description empty.
		case 2:
            switch (getGoldType) {
			case 1:
				productName = "金币";
				unit = "";
				title = "您还需要"+goods+"金币才能进入该场";
				description = "点击确认将以话费支付的方式购买"+gold+unit+productName+"，信息费"+payMoney+"元。费用由运营商代收（不含通信费）";
				break;
			case 2:
				productName = "精英卡";
				unit = "张";
              title = "您需要精英卡才能进入该场";
              description = "点击确认将以话费支付的方式购买"+gold+unit+productName+"，信息费"+payMoney+"元。费用由运营商代收（不含通信费）";
              break;
			case 4:
				productName = "直赢大奖赛门票";
				unit = "张";
                title = "您还需要直赢大奖赛门票才能进入该场";
                description = "点击确认将以话费支付的方式购买"+gold+unit+productName+"，信息费"+payMoney+"元。费用由运营商代收（不含通信费）";
                break;
			default:
				break;
			}
            break;
		case 3://金币
			productName = "金币";
			unit = "";
			description="您的金币不足，建议您购买"+gold+unit+productName+"。点击购买将以话费支付的方式购买，信息费"+payMoney+"元，费用由运营商代收（不含通信费）";
			break;
		case 4:
			productName = "金币";
			unit = "";
			title="您将购买"+gold+unit+productName;
			description="点击购买将以话费支付的方式购买，信息费"+payMoney+"元，费用由运营商代收（不含通信费）";
			break;
		case 5:
			description = "价值50元大礼包，3折仅售15元（含400000金币，记牌器3天），资费：15元，点击“购买”进入购买页面";
			break;
		case 6:
			description = "解锁无限翻倍中级场，资费2元，点击“购买”进入购买页面";
			break;
		case 7:
			description = "解锁无限翻倍高级场，资费8元，点击“购买”进入购买页面";
			break;
		case 8:
			description = "限时限购大礼包，1分钱10分货（含1000金币），资费：0.01元，点击“购买”进入购买页面。";
			break;
		default:
			break;
		}

		ddzUserInfo userInfo = DdzJniFunction
				.ddzProjectmanager_GetMyInfo(1);
		String order_id = "00000001";
		if (userInfo != null) {
			order_id = userInfo.m_DeviceGUID;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("productName", productName);
		params.put("point", payMoney);
		params.put("extraInfo", order_id);
		params.put("title", title);
		params.put("description", description);
		return params;
	}
	
	@Override
	public void fastPay(final int mpromptType,final int getGoldType, final int goods, final String where, final boolean needBalanceAccount, final Handler myHandler){
        // Price and quantity are published to the statics first, because every order call below
        // reads MMPaySDKFactory.payMoney, GetGoldType and mpromptType rather than the parameters.
        payMoney = payMoney(getGoldType, goods, mpromptType);
        getGoodsNum = getGoodsNum(getGoldType, goods, mpromptType);
        MMPaySDKFactory.needBalanceAccount = needBalanceAccount;
        MMPaySDKFactory.mpromptType = mpromptType;
        MMPaySDKFactory.GetGoldType = getGoldType;
        Where = where;
        MMPaySDKFactory.myHandler = myHandler;

		// The order id joins the device GUID, the current version, "/", the stored old version
		// (which defaults to the current one), a fixed text and a value from the native layer,
		// then MD5-hashes the result. Without user info it stays 00000001, unhashed.
		String Id ="00000001";
		ddzUserInfo userInfo =DdzJniFunction.ddzProjectmanager_GetMyInfo(1);

		if (userInfo != null) {
			Id = userInfo.m_DeviceGUID;
            String md5str = DdzJniFunction
                    .ddzProjectmanager_GetFlushDatatoSqlitedbSQL(20004,
                            2000);
            SharedPreferences prefrences = CrashApplication.getInstance().getSharedPreferences("updatecode", Context.MODE_PRIVATE);
            String oldVersionName = prefrences.getString("old_version_name", ActivityUtils.getVersionName());
			Id = Id+ActivityUtils.getVersionName()+"/"+oldVersionName+"examplestudio"+md5str;
			Id = GameUtils.getMD5(Id);
		}
                // payId and tradeId always receive the same id.
                payId = Id;
		// the order id that a failed order reports (IAPListener)
		tradeId = Id;
        // params is built outside the UI runnable so that the dialog callback can read its
        // description.
        HashMap<String, String> params = setMMPayParameter(mpromptType, getGoldType, goods, getGoodsNum, payMoney+"");
		// Nothing is ordered when there is no current activity.
		if(Database.currentActivity != null){
			try{
				Database.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The shop recharge route orders at once, with no prompt or toast.
						if(where.equals("商城-充值-购买")){
							purchase.order(Database.currentActivity, MMPayUtil.getPayCode(MMPaySDKFactory.payMoney, MMPaySDKFactory.GetGoldType, MMPaySDKFactory.mpromptType), iapListener );
						}else{
							// When showSecondDialog is "true" or "true;key", a confirmation dialog
							// shows the description first. OK places the order and cancel sends
							// 20005 to the caller's handler.
							if(Database.showSecondDialog.equals("true")||Database.showSecondDialog.equals("true;key")){
								PayPromptDialog gameDialog = new PayPromptDialog(Database.currentActivity, true, mpromptType) {
									@Override
									public void okClick() {
										try {
											MMPaySDKFactory.this.purchase.order(Database.currentActivity, MMPayUtil.getPayCode(MMPaySDKFactory.payMoney, MMPaySDKFactory.GetGoldType, MMPaySDKFactory.mpromptType), MMPaySDKFactory.this.iapListener );
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									@Override
									public void cancelClick() {
										if(myHandler != null){
											myHandler.sendEmptyMessage(20005);
										}
									}
								};
								gameDialog.show();
								gameDialog.setContentText(params.get("description"));
							}else{
								// Without the dialog, prompt types 5 and 8 show a toast listing
								// the pack contents just before ordering.
								if(mpromptType==5&&!Database.showSecondDialog.equals("true")){
									DialogUtils.toastTip("大礼包含：40万金币+记牌器3天");
								}
								if(mpromptType==8&&!Database.showSecondDialog.equals("true")){
									DialogUtils.toastTip("限时礼包含：1000金币");
								}

								MMPaySDKFactory.this.purchase.order(Database.currentActivity, MMPayUtil.getPayCode(MMPaySDKFactory.payMoney, MMPaySDKFactory.GetGoldType, MMPaySDKFactory.mpromptType), MMPaySDKFactory.this.iapListener );
							}

						}
					}
				});
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Supplies the PayType report label. Unknown goods types fall back to the gold label.
	 */
	private String getPayType(int getGoldType){
		String result = "金币";
		switch (getGoldType) {
		case 1:
			result = "金币";
			break;
		case 2:
			result = "精英卡";
			break;
		case 3:
			result = "残局";
			break;
		case 4:
			result = "门票";
			break;
		default:
			break;
		}
		return result;
	}

	@Override
	public void loadDefaultPay() {

	}

	/**
	 * Credits a confirmed order according to its goods type. It then refreshes the menu bar,
	 * deletes the stored trade row matching tradeId and sends 20003 to the handler.
	 */
	private void paySuccess(int mpromptType,final int getGoldType, int mPayMoney, int mGetGoodsNum, String mPayId, final String where, String tradeId, Handler mHandler){
		if(getGoldType==1){
			// PAYCOUNT holds the cumulative amount paid as a decimal string, and an empty value
			// counts as 0. For example, a stored 12 plus a payment of 6 stores 18.
			int oldSize = Integer
					.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT)) ? "0" : GameCache
							.get(Constant.PAYCOUNT));
			oldSize = oldSize+mPayMoney;
			GameCache.put(Constant.PAYCOUNT,oldSize+"");
			// The paid amount is also reported to the native layer, but only for gold purchases.
			DdzJniFunction.ddzProjectmanager_AddChongzhiRMBValue(mPayMoney);
			// While firstfee is empty, the purchase is treated as the first gold purchase and
			// credits double, so buying 20000 gold adds 40000. Setting the marker makes every
			// later purchase add the plain amount.
			if(TextUtils.isEmpty(GameCache.get("firstfee"))){//首次赠送
				RequestEntryDataKey.AddScoretoDB(mGetGoodsNum*2);
				GameCache.put("firstfee", "feed");
			}else{
				RequestEntryDataKey.AddScoretoDB(mGetGoodsNum);
			}

			// Prompt type 5 also adds 50 elite cards, one award ticket and one note card, then
			// broadcasts an action so a registered receiver can react.
			if(mpromptType==5){//大礼包
				RequestEntryDataKey.AddEliteCardtoDB(50);
				RequestEntryDataKey.AddAwardsTickets(1);
				RequestEntryDataKey.AddNoteCard1(1);
				Intent i = new Intent();
				i.setAction("action_show_baoxiang_receiver");
				Database.currentActivity.sendBroadcast(i);
			}
			// The shop screen's info is refreshed only when the shop is the current activity.
			if(Database.currentActivity.getClass().getName() == MMShopActivity.class.getName()){
				Database.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MMShopActivity.setInfo();
					}
				});
			}
			// Only gold purchases refresh the gold shown on the personal game screen.
			if(Database.currentActivity.getClass().getName() == PersonnalDoudizhuActivity.class.getName()){
				Database.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PersonnalDoudizhuActivity.setGold();
					}
				});
			}
		}else if(getGoldType==2){
			int oldSize = Integer
					.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT)) ? "0" : GameCache
							.get(Constant.PAYCOUNT));
			oldSize = oldSize+mPayMoney;
			GameCache.put(Constant.PAYCOUNT, oldSize+"");
			// Elite cards count toward PAYCOUNT like gold, but refresh only the shop screen.
			RequestEntryDataKey.AddEliteCardtoDB(mGetGoodsNum);
			if(Database.currentActivity.getClass().getName() == MMShopActivity.class.getName()){
				Database.currentActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						MMShopActivity.setInfo();
					}
				});
			}
		}else if(getGoldType==3){
			int[] roomsCode = {4010, 4020, 4030, 4040, 4050};
			// unlock the first play mode that is still locked
			for(int i=0;i<roomsCode.length;i++){
				if(DdzJniFunction.ddzProjectmanager_PlayModeTry(roomsCode[i])!=0){
					DdzJniFunction.ddzProjectmanager_OpenPlayMode(roomsCode[i]);
					// Returning here skips the shared tail below: the menu refresh, trade row
					// deletion and handler message. If no mode reports locked, the loop ends and
					// the tail runs.
					return;
				}
			}
		}else if(getGoldType==4){
			int oldSize = Integer
					.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT)) ? "0" : GameCache
							.get(Constant.PAYCOUNT));
			oldSize = oldSize+mPayMoney;
			GameCache.put(Constant.PAYCOUNT, oldSize+"");
			// Tickets count toward PAYCOUNT but trigger no screen-specific refresh.
			RequestEntryDataKey.AddAwardsTickets(mGetGoodsNum);
		}
		// The menu bar is reloaded from fresh native user info on the UI thread, and any exception
		// there is only printed.
		Database.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try{
				ddzUserInfo myInfo = DdzJniFunction
						.ddzProjectmanager_GetMyInfo(1);
				MainMenuBar.setInfo(myInfo);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
		SharedPreferences prefrences = CrashApplication.getInstance().getSharedPreferences("updatecode", Context.MODE_PRIVATE);
		Map<String,String> map = new HashMap<String, String>();
		DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		String ProductName="";
      	// TotalPay re-reads PAYCOUNT, so it already includes the amount added above.
      	int oldSize = Integer
                .parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT)) ? "0" : GameCache
                        .get(Constant.PAYCOUNT));
		map.put("ProductName", ProductName);
		map.put("TotalPay", oldSize+"");
		map.put("PayType", getPayType(getGoldType));
		map.put("Where", where);
		map.put("PayState", "充值成功");
		map.put("Version", ActivityUtils.getVersionName());
		map.put("OldVersion", prefrences.getString("old_version_name", ActivityUtils.getVersionName()));
		//删除对应的订单号
		DataCentreBean.getInstance().delete(Database.dbHelper, "tradeId=?", new String[]{tradeId});

		// The handler is optional, and a null one simply gets no notice.
		if(mHandler != null){
			mHandler.sendEmptyMessage(20003);
		}
	}
	
	@Override
	public void checkPayResult(final int mpromptType,final int getGoldType,final String where,final int payMoney,final int getGoodsNum,final String payId,final String tradeId, String value, final Handler mHandler){
		// An empty tradeId means there is nothing to check, so no thread is started.
		if(TextUtils.isEmpty(tradeId)){
			return;
		}
			Thread t = new Thread(){
				@Override
				public void run() {
					Log.d("checkPay","检测支付结果-开始");
					// The start time goes into a shared Database field so the elapsed seconds can
					// be logged on either result.
					Database.testPayStartTime = System.currentTimeMillis();
					boolean hasResult = false;
					// poll the server every 5 seconds until it reports success or failure
					while(!hasResult){
						Log.d("checkPay","检测支付结果-请求心跳....");

						try {
							String returnMsg = HttpUtil.RechargeCheck(tradeId);
							// A case-insensitive TRUE hands paySuccess to the UI thread and ends
							// the loop. FALSE shows a failure toast and also ends it. Any other
							// reply, including an empty one, keeps the loop polling.
							if(!TextUtils.isEmpty(returnMsg) &&  returnMsg.equalsIgnoreCase("TRUE")){
								Database.currentActivity.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										paySuccess(mpromptType, getGoldType, payMoney, getGoodsNum,payId, where, tradeId, mHandler);
									}
								});

								hasResult = true;
								// Elapsed time is in whole seconds from integer division, so 7400
								// ms logs as 7.
								long costTime = (System.currentTimeMillis()-Database.testPayStartTime)/1000;
								Log.d("checkPay","检测支付结果---支付成功,耗时："+costTime+"秒");
							}else{
								if(!TextUtils.isEmpty(returnMsg) && returnMsg.equalsIgnoreCase("FALSE")){
									DialogUtils.mesToastTip("支付失败！");
									SharedPreferences prefrences = CrashApplication.getInstance().getSharedPreferences("updatecode", Context.MODE_PRIVATE);
									Map<String, String> map = new HashMap<String, String>();
									DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
									String ProductName = "";
									int oldSize = Integer
											.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT)) ? "0" : GameCache
													.get(Constant.PAYCOUNT));
									map.put("ProductName", ProductName);
									map.put("TotalPay", oldSize + "");
									map.put("Where", where);
									map.put("PayState", "支付失败");
									map.put("PayType", getPayType(getGoldType));
									map.put("Version", ActivityUtils.getVersionName());
									map.put("OldVersion", prefrences.getString("old_version_name", ActivityUtils.getVersionName()));

									hasResult = true;
									long costTime = (System.currentTimeMillis()-Database.testPayStartTime)/1000;
									Log.d("checkPay","检测支付结果---支付失败,耗时："+costTime+"秒");
								}
							}
							// The 5 second sleep runs even after a result, so the thread ends
							// about 5 seconds after the final reply. An interrupt only skips ahead
							// to the next check.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Log.d("checkPay","检测支付结果-结束");
				}
			};

			// The thread is started and never joined, so the call returns at once.
			t.start();
	}
}
