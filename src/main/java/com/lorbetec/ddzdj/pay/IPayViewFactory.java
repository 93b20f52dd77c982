/*
 * Contract for the class named by PAY_VIEW_FACTORY metadata. PayFactory builds it by reflection,
 * so it needs a public no-argument constructor, calls loadDefaultPay then initPaySDK, and forwards
 * payment requests to it.
 */
package com.lorbetec.ddzdj.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;

public interface IPayViewFactory {
	
	//初始化计费SDK
	void initPaySDK();
	
	//获取默认的支付Activity
	Class<?> getDefaultPayView();
	
	//获取默认的支付dialog
	Dialog getPayDialog(Context ctx);
	
	//快速购买
	void fastPay(int promptType, int getGoldType, int goods, String where, boolean usePlayerBalance,Handler mHandler);
	
	//检查支付结果
	void checkPayResult(int promptType, int getGoldType, String where, int payMoney, int getGoodsNum, String payId, String tradeId, String code, Handler mHandler);
	
	//加载默认支付
	void loadDefaultPay();
	
}
