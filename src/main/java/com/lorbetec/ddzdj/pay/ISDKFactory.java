package com.lorbetec.ddzdj.pay;

import android.app.Dialog;
import android.content.Context;

import com.lorbetec.ddzdj.vo.Room;

/**
 * 支付工厂接口，所有运营商及支付渠道的支付操作需实现此接口
 */
public abstract class ISDKFactory {

	//返回当前支付渠道标识
	public abstract String getPayType();
	
	//初始化支付
	public abstract void loadPay();
	
	//获取支付详情窗口
	public abstract Dialog getPayDialog(Context ctx, Room room, String propertyName);
	
	//获取默认的支付Activity
	public abstract Class<?> getDefaultPayView();
	
	//快速支付，默认不做处理
	public void fastPay(int prompt_type, String where) {
		
	};
	
	//短信支付，默认不做处理
	public void smsPay(int ratid, String where) {
		
	} ;
	
	//支付退出，默认不做处理
	public void getPayLogOut(Context ctx) {
		
	};
	
}
