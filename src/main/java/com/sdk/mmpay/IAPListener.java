/*
 * Receives purchase results from the mm.purchasesdk billing SDK and applies them to the game,
 * reading the pending order from static fields of MMPaySDKFactory. On codes 102, 104 or 1001,
 * onBillingFinish derives a trade ID as an MD5 hash, reports it to the server on a background
 * thread, credits the goods through paySuccess and stores a BuyRecord. Any other code sends
 * handler message 20004 and reports failure with status "108". paySuccess credits items through
 * RequestEntryDataKey by goods type, updates the cached pay count and the SharedPreferences
 * totals, and refreshes visible screens on the UI thread.
 */
package com.sdk.mmpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Constant;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.db.DataCentreBean;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.DateUtil;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.util.HttpUtil;
import com.lorbetec.ddzdj.util.StatisticsUtils;
import com.lorbetec.ddzdj.util.StringUtils;
import com.lorbetec.ddzdj.vo.BuyRecord;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.RequestEntryDataKey;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import mm.purchasesdk.OnPurchaseListener;

/**
 * 计费回调接口类
 * 
 */
public class IAPListener implements OnPurchaseListener {
	public static String paycode = null;
	public static String leftday = null;
	/**
	 * Holds the hash from the latest successful billing; the feedback thread started in
	 * onBillingFinish reads it from here.
	 */
	public static String tradeID = null;
	public static  String ordertype = null ;
	public IAPListener() {
	}

	public void onInitFinish(int code) {

	}
	public void onBillingFinish(int code,HashMap arg1) {
		Log.e("payResultCode",code+"");
	
		// These three codes take the success branch; every other code takes the failure branch.
		if(code == 102||code == 104||code == 1001)
		{
			DdzJniFunction.ddzProjectmanager_GetLeaguePlayEndAccount();
			// myInfo must be non-null, since its m_DeviceGUID feeds the trade ID below.
			ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
			String oldVersionName = "0.0.0";
			if("1".equals("1"))
			{
				SharedPreferences prefrences = CrashApplication.getInstance()
						.getSharedPreferences("updatecode", Activity.MODE_PRIVATE);
				// When no old version is stored, the current version name is used, so the pair
				// then repeats the same name.
				oldVersionName = prefrences.getString("old_version_name", ActivityUtils.getVersionName());
				}
				String md5str = DdzJniFunction.ddzProjectmanager_GetFlushDatatoSqlitedbSQL(20004,2000);
				// Hashes the device GUID, the current and old version names, a fixed string and a
				// native-built SQL string, so a different SQL string gives a different ID.
				tradeID =GameUtils.getMD5(myInfo.m_DeviceGUID+ActivityUtils.getVersionName()+"/"+oldVersionName+ "examplestudio"+md5str);
				// The network report runs off the calling thread with status "100", and its result
				// is ignored.
				new Thread()
				{
					public void run(){
						HttpUtil.paymentFeedback(tradeID, MMPaySDKFactory.GetGoldType + "", "100", MMPaySDKFactory.Where+"", MMPaySDKFactory.payMoney+"", MMPaySDKFactory.getGoodsNum+"");
					}
				}.start();
			if (MMPaySDKFactory.myHandler != null) {
				// Messages sent to the shared handler: 20006 here, 20004 on failure, 20010 for
				// prompt type 5, 20009 for type 8 and 20003 at the end of paySuccess.
				MMPaySDKFactory.myHandler.sendEmptyMessage(20006);
			}
			// Runs before the BuyRecord insert below, so the delete inside paySuccess only removes
			// an earlier record with the same trade ID.
			paySuccess(MMPaySDKFactory.mpromptType,MMPaySDKFactory.GetGoldType,MMPaySDKFactory.payMoney, MMPaySDKFactory.getGoodsNum,MMPaySDKFactory.payId,
						   MMPaySDKFactory.Where,tradeID,MMPaySDKFactory.myHandler);
			DialogUtils.toastTip("购买成功");
			BuyRecord bean=new BuyRecord();
			bean.setBuyTime(DateUtil.formatDefaultDate(new Date()));
			bean.setOrderId(tradeID);
			// A payMoney of 1 is shown as ¥ 0.01; any other value is printed as is, so 8 gives ¥
			// 8.
			if(MMPaySDKFactory.payMoney==1){
				bean.setPrice("¥ 0.01");
			}else{
				bean.setPrice("¥ "+MMPaySDKFactory.payMoney);
			}
			bean.setProduct(MMPayUtil.getProductName(MMPaySDKFactory.payMoney, MMPaySDKFactory.GetGoldType, MMPaySDKFactory.mpromptType));
			DataCentreBean.getInstance().insertRecord(bean,Database.dbHelper);
			if (MMPaySDKFactory.mpromptType==5) {
				SharedPreferences sharedData=Database.currentActivity.getApplication().getSharedPreferences("game_activite", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor=sharedData.edit();
				editor.putBoolean("has_buy_bigPacakge",true);
				editor.commit();
				if (MMPaySDKFactory.myHandler != null) {
					MMPaySDKFactory.myHandler.sendEmptyMessage(20010);
				}
			}
			// Only amounts 2 and 8 bought through the shop path get their own statistics event.
			if (MMPaySDKFactory.Where.equals("商城-充值-购买")&&MMPaySDKFactory.payMoney==2) {
				StatisticsUtils.dCAgentOnEvent("购买成功（2元-商店）");
			}else if (MMPaySDKFactory.Where.equals("商城-充值-购买")&&MMPaySDKFactory.payMoney==8) {
				StatisticsUtils.dCAgentOnEvent("购买成功（8元-商店）");
			}
		}else{
			if (MMPaySDKFactory.myHandler != null) {
				MMPaySDKFactory.myHandler.sendEmptyMessage(20004);
			}
			// Failure feedback sends MMPaySDKFactory.tradeId, not the hash made on success, with
			// status "108".
			new Thread() {
				public void run() {
					HttpUtil.paymentFeedback(MMPaySDKFactory.tradeId, MMPaySDKFactory.GetGoldType + "", "108",
							MMPaySDKFactory.Where + "", MMPaySDKFactory.payMoney + "", MMPaySDKFactory.getGoodsNum + "");
				}
			}.start();
			StatisticsUtils.dCAgentOnEvent(StatisticsUtils.PayResult(
					MMPaySDKFactory.mpromptType,MMPaySDKFactory.GetGoldType, MMPaySDKFactory.payMoney, MMPaySDKFactory.getGoodsNum) + "支付失败");
			// Database.currentActivity must be non-null here, as it is in paySuccess.
			Toast.makeText(Database.currentActivity, "充值失败", Toast.LENGTH_SHORT).show();
		}

	}

	public void onUnsubscribeFinish(int arg0) {

	}

	public void onAfterApply() {
		
	}

	public void onAfterDownload() {

	}

	public void onBeforeApply() {

	}

	public void onBeforeDownload() {

	}

	public void onQueryFinish(int arg0, HashMap arg1) {

	}
	 private void paySuccess(int promptType,int getGoldType, int payMoney,int getGoodsNum, String payId,
			String where,String tradeId,Handler mHandler){
		 SharedPreferences sharedData=Database.currentActivity.getApplication().getSharedPreferences("game_activite", Context.MODE_PRIVATE);
		 SharedPreferences.Editor editor=sharedData.edit();
	    	if (getGoldType==1) {//金币
	    		// Each of the three credited types adds payMoney to the cached PAYCOUNT, which
	    		// counts as 0 when empty; a stored "10" with payMoney 8 becomes "18". Types other
	    		// than 1, 2 and 4 credit nothing but still run the shared tail.
	    		int paycount=Integer.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT))?"0":GameCache.get(Constant.PAYCOUNT));
	    		paycount+=payMoney;
	    		GameCache.put(Constant.PAYCOUNT,paycount+"");
	    		// Records the amount natively, then credits getGoodsNum score through the request
	    		// and ask key exchange.
	    		DdzJniFunction.ddzProjectmanager_AddChongzhiRMBValue(payMoney);
				RequestEntryDataKey.AddScoretoDB(getGoodsNum);
				if (promptType==5) {
					// Prompt type 5 also credits 3 through AddNoteCard1, creates dlb.txt in a task
					// delayed by 100, broadcasts the chest action and logs an auto or manual
					// purchase depending on whether loginCount is 1.
					RequestEntryDataKey.AddNoteCard1(3);
					AutoTask task = new AutoTask() {

						@Override
						public void run() {
							StringUtils.createFile("dlb.txt");
						}
						
					};
					ScheduledTask.addDelayTask(task, 100);
					
					 Intent intent=new Intent();
					    intent.setAction("action_show_baoxiang_receiver");
					    Database.currentActivity.sendBroadcast(intent);
					    int loginTime=sharedData.getInt("loginCount", 0);
					    if (loginTime==1) {
							StatisticsUtils.dCAgentOnEvent("购买成功（8元礼包-自动购买）");
						}else{
							StatisticsUtils.dCAgentOnEvent(" 购买成功（8元礼包-手动购买）");
						}
				}
				if (promptType==6) {//中级游戏解锁
					// Unlock flags are committed at once. has_buy_xslb, set for type 8, waits for
					// the buySum commit at the end.
					editor.putBoolean("mid_unlock", true);
					editor.commit();
				}
				if (promptType==7) {//高级游戏解锁
					editor.putBoolean("high_unlock", true);
					editor.commit();
					
				}
				if (promptType==8) {
					editor.putBoolean("has_buy_xslb",true);
					AutoTask task = new AutoTask() {

						@Override
						public void run() {
							StringUtils.createFile("xslb.txt");
						}
						
					};
					ScheduledTask.addDelayTask(task, 100);
					if (MMPaySDKFactory.myHandler!=null) {
						MMPaySDKFactory.myHandler.sendEmptyMessage(20009);
					}
				}
				// Screen refreshes run only when the current activity is that screen, and are
				// posted to the UI thread.
				if (Database.currentActivity.getClass().getName()==MMShopActivity.class.getName()) {
					Database.currentActivity.runOnUiThread(new Runnable() {
						
						public void run() {
							MMShopActivity.setInfo();				
						}
					});
				}
				if (Database.currentActivity.getClass().getName()==PersonnalDoudizhuActivity.class.getName()) {
					Database.currentActivity.runOnUiThread(new Runnable() {
						
						public void run() {
							PersonnalDoudizhuActivity.setGold();				
						}
					});
				}
	    	}else if(getGoldType==2){//精英卡
	    		int paycount=Integer.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT))?"0":GameCache.get(Constant.PAYCOUNT));
	    		paycount+=payMoney;
	    		GameCache.put(Constant.PAYCOUNT, paycount+"");
				RequestEntryDataKey.AddEliteCardtoDB(getGoodsNum);
	    		if (Database.currentActivity.getClass().getName()==MMShopActivity.class.getName()) {
					Database.currentActivity.runOnUiThread(new Runnable() {
						
						public void run() {
							MMShopActivity.setInfo();				
						}
					});
				}
	    	}else if (getGoldType==4) {//门票
	    		int paycount=Integer.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT))?"0":GameCache.get(Constant.PAYCOUNT));
	    		paycount+=payMoney;
	    		GameCache.put(Constant.PAYCOUNT, paycount+"");
				RequestEntryDataKey.AddAwardsTickets(getGoodsNum);
			}
	    	// Refreshes the menu bar for every goods type; exceptions from the native read or the
	    	// view update are caught and printed.
	    	Database.currentActivity.runOnUiThread(new Runnable() {
				
				public void run() {
					try {
						ddzUserInfo myInfo=DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
						MainMenuBar.setInfo(myInfo);
					} catch (Exception e) {
						e.printStackTrace();
					}			
				}
	    		});
	    	StatisticsUtils.dCVirtualCurrencyOnChargeSuccess(payId, payMoney, "CNY", "mm支付SDK");
	    	
	    	SharedPreferences prefrences = CrashApplication.getInstance()
					.getSharedPreferences("updatecode", Activity.MODE_PRIVATE);
			
			Map<String, String> map=new HashMap<String, String>();
		    DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
		    int paycount=Integer.parseInt(TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT))?"0":GameCache.get(Constant.PAYCOUNT));
    		String	ProductName="";
    		map.put("ProductName", ProductName);
			map.put("TotalPay", paycount+"");
			map.put("PayType", getPayType(getGoldType));
			map.put("Where", where);
			map.put("PayState", "充值成功");
			map.put("Version", ActivityUtils.getVersionName());
			map.put("OldVersion", prefrences.getString("old_version_name", ActivityUtils.getVersionName()));
			DataCentreBean.getInstance().delete(Database.dbHelper, "tradeId=?", new String[]{tradeId});
			if (mHandler != null) {
				mHandler.sendEmptyMessage(20003);
			}
			// buySum accumulates payMoney across purchases, so 10 followed by payMoney 8 stores
			// 18. This commit also writes any earlier uncommitted edit.
			int money=sharedData.getInt("buySum",0);
			money+=payMoney;
			editor.putInt("buySum",money);
			editor.commit();
	}
	/**
	 * Maps the goods type to a label; any unknown type falls back to the gold label.
	 */
	private String getPayType(int getGoldType){
		String type="金币";
		switch(getGoldType){
		case 1:
			type="金币";
			break;
		case 2:
			type="精英卡";
			break;
		case 3:
			type="残局";
			break;
		case 4:
			type="门票";
			break;
		}
		return type;
	}
}
