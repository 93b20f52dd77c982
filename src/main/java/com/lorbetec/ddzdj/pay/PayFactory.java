/*
 * Lazily creates one IPayViewFactory from the class named in app metadata PAY_VIEW_FACTORY, then
 * routes activity, dialog, fast-pay and result-check requests to it. Every public method except
 * checkPayResult calls initPayViewFactory first, so the factory is built on first use. When the
 * metadata is empty or loading fails, the field stays null and those methods return null or do
 * nothing. Fast-pay requests from outside the shop and the gift-pack prompt may be redirected to
 * the gift-pack purchase. checkPayResult replays cached payment records from the database through
 * the factory.
 */
package com.lorbetec.ddzdj.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.mitatec.pay.AppTache;
import com.mitatec.pay.IInitListener;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.db.DBHelper;
import com.lorbetec.ddzdj.db.DataCentreBean;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.LogUtil;
import com.lorbetec.ddzdj.util.StringUtils;
import com.lorbetec.ddzdj.vo.Room;

import java.util.HashMap;
import java.util.List;

/**
 * 支付工厂，内可包含多个支付渠道的支付逻辑
 *
 */
public class PayFactory {
	
	private static final String TAG = "PayFactory";

	//支付界面工厂，由元数据PAY_VIEW_FACTORY指定的类创建
	private static IPayViewFactory payViewFactory = null;
	
	private PayFactory(){}
	
	// 初始化payViewFactory支付工厂对象
	public static void initPayViewFactory(){
		try {
			if(payViewFactory == null) {
				String viewname = ActivityUtils.getAppMetaData1("PAY_VIEW_FACTORY");
				Log.i("viewname", ""+viewname);
				if(!TextUtils.isEmpty(viewname)) {
					// Class.forName plus newInstance needs a public no-argument constructor. A
					// missing class, or one that does not implement IPayViewFactory, throws; the
					// catch swallows it and the field stays null.
					payViewFactory = (IPayViewFactory)Class.forName(viewname).newInstance();
					// loadDefaultPay runs before initPaySDK. If either throws, the field is
					// already assigned, so later calls skip the setup and never retry it.
					payViewFactory.loadDefaultPay();
					payViewFactory.initPaySDK();
				}
			}
		} catch (Exception e) {
		}
	}
	
	public static Class<?> getPayView(Context ctx){
		initPayViewFactory();
		return payViewFactory == null ? null : payViewFactory.getDefaultPayView();
	}
	
	public static Dialog getPayDialog(Context ctx){
		initPayViewFactory();
		return payViewFactory == null ? null : payViewFactory.getPayDialog(ctx);
	}
	
	public static Dialog getPayDialog(Context ctx, Room room, String propertyName) {
		initPayViewFactory();
		return payViewFactory == null ? null : payViewFactory.getPayDialog(ctx);
	}
	
	public static void gotoFastPay (final int promptType, final int getGoldType, final int goods, final String where, final boolean usePlayerBalance,Handler mHandler) {
		initPayViewFactory();
		if(payViewFactory != null) {
			
			LogUtil.logD(TAG, "支付地点:"+where+", 是否来源商城或大礼包提示框:"+(-1 != where.indexOf("商城-") || -1 != where.indexOf("大礼包提示框"))+"");
			// where must be non-null because indexOf is called on it. Places containing "商城-" or
			// "大礼包提示框" are forwarded unchanged.
			if (-1 != where.indexOf("商城-") || -1 != where.indexOf("大礼包提示框")) {
				//商城或大礼包提示框指定的计费点
				payViewFactory.fastPay (promptType, getGoldType, goods, where, usePlayerBalance, mHandler);
				
			}else {
				//非商城或大礼包提示框指定的计费点
				boolean hasGetBaoXiang = StringUtils.checkFile("dlb.txt");
				// Types 6 and 7 always pass through. Otherwise, when checkFile("dlb.txt") is false
				// and the type is not 8, the request is replaced by the gift-pack prompt. For
				// example, type 3 at place X is sent as type 5 with where
				// "大礼包提示框(没购买过8元礼包)-确定，地址:X".
				if (promptType == 6 || promptType == 7) {
					payViewFactory.fastPay (promptType, getGoldType, goods, where, usePlayerBalance, mHandler);
				}else if ((hasGetBaoXiang == false) && (promptType != 8)) {
					//未购买过礼包时改为弹出大礼包提示框
					payViewFactory.fastPay (5, 1, 400000,
							"大礼包提示框(没购买过8元礼包)-确定，地址:"+where, true, mHandler);
				}else {
					payViewFactory.fastPay (promptType, getGoldType, goods, where, usePlayerBalance, mHandler);
				}
			}
		}
	}
	
	//支付结果检测
	public static void checkPayResult (DBHelper dbHelper, Handler mHandler) {
		if (dbHelper != null) {
			List<HashMap<String,Object>> checkList = DataCentreBean.getInstance().findAllList (dbHelper);
			Log.d("checkPay", "检测支付结果---读取缓存记录:"+checkList.size());
			if (checkList != null) {
				for (int i=0; i<checkList.size(); i++) {
					// Each record has its own try, so a record whose cast or unboxing throws, such
					// as one with a missing field, is skipped and the remaining records are still
					// checked.
					try{
					HashMap<String,Object> checkMap = checkList.get(i);
					int promptType = (Integer)checkMap.get("promptType");
					int getGoldType = (Integer)checkMap.get("getGoldType");
					String where = (String)checkMap.get("place");
					int payMoney = (Integer)checkMap.get("payMoney");
					int getGoodsNum = (Integer)checkMap.get("getGoodsNum");
					String payId = (String)checkMap.get("payId");
					String tradeId = (String)checkMap.get("tradeId");
					String code = (String)checkMap.get("code");
					
					payViewFactory.checkPayResult (promptType, getGoldType, where, payMoney, getGoodsNum, payId, tradeId, code, mHandler);
				}catch(Exception e){}
				}
			}
			
			
		}
	}
	
	private static void initLeYiFuSDK(){
		//乐易付支付初始化
		try {
			// Registers with AppTache using Database.currentActivity; the listener only logs the
			// update and init results.
			AppTache.init(Database.currentActivity, new IInitListener(){

				//更新开始后调用
				@Override
				public boolean onUpdateStart() {
					Log.d(TAG, "乐易付-更新开始");
					return false;
				}
				
				//更新结束后调用
				@Override
				public boolean onUpdateEnd() {
					Log.d(TAG, "乐易付-更新结束");
					return false;
				}
				
				/**
				 * 初始化结果通知
				 * @param result  结果码：0 初始化失败，1 初始化成功
				 * @param description 结果描述
				 */
				@Override
				public void onInitFinish(int result, String description) {
					switch (result) {
						case 0:
							Log.e(TAG, "乐易付-初始化失败");
							break;
						case 1:
							Log.e(TAG, "乐易付-初始化成功");
							break;
						default:
							Log.e(TAG, "乐易付-未知异常，请联系开发");
						break;
					}
				}
				
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
