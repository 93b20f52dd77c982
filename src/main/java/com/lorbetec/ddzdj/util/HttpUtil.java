/*
 * Sends form-encoded POST requests to the game server for player feedback, prize exchange, payment
 * checks and payment reports. Each request method packs device, version and request data into a
 * string map and passes it to doPost. doPost encodes the map as UTF-8 form fields, runs the
 * request on a new client and passes the response body through StringUtils.uncompress. The methods
 * that return a string catch their exceptions and return null instead, so callers must test for
 * null. getPayResult alone posts with no body and returns the raw response text.
 */
package com.lorbetec.ddzdj.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Constant;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	private static final String TAG = "HttpUtil";
	protected final static String APK_INFO = "";

	/**
	 * 提交问题反馈
	 * @param contactInfo 玩家的联系方式
	 * @param contactContent 反馈的内容
	 */
	public static String getMyAsk(String contactInfo, String contactContent) {
		try {
			// m_DeviceGUID from this native record is sent as the GUID field; any exception while
			// building the request ends in the catch, and the method returns null.
			ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
			String url = "https://www.cardgame.example/ddzdj/question.php";

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("GUID", myInfo.m_DeviceGUID);
			paramMap.put("SoftV", ActivityUtils.getVersionName());
			paramMap.put("SystemV", "android" + Build.VERSION.RELEASE);
			// Null contact arguments throw here and lead to a null result.
			paramMap.put("contactInfo", contactInfo.trim());
			paramMap.put("contactContent", contactContent.trim());
			paramMap.put("version", "1");

			String s = doPost(url, paramMap);
			LogUtil.logD(TAG, "提交问题:" + s);
			// An empty or null reply shows a network-error toast and falls through to return null.
			if (s == null || TextUtils.isEmpty(s)) {
				DialogUtils.mesToastTip("网络错误！");
			} else {
				return s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 提交兑换物品
	 * @param feePhoneNo 充值的手机号
	 * @param contact 玩家的联系方式
	 */
	public static String getMyPrize(String feePhoneNo, String contact,String address,String location, String md5str,String version) {

		try {
			String url = "https://www.cardgame.example/ddzdj/exchange.php";
			Map<String, String> paramMap = new HashMap<String, String>();
			if (!TextUtils.isEmpty(GameCache.get(Constant.PAYCOUNT))) {
				GameCache.get(Constant.PAYCOUNT);
			}
			ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
			paramMap.put("GUID", myInfo.m_DeviceGUID);
			// When PRIZE_ID is 1, PRIZE_VALUE chooses the product id that is sent: 300→15, 100→14,
			// 50→13, 30→12, 10→1, and any other value keeps 1. For example, a value of 50 sends
			// productId "13". Any other PRIZE_ID is sent unchanged.
			int prizeId = Database.PRIZE_ID;
			if (1 == prizeId) {
				switch (Database.PRIZE_VALUE) {
					case 300 :
						prizeId = 15;
						break;
					case 100 :
						prizeId = 14;
						break;
					case 50 :
						prizeId = 13;
						break;
					case 30 :
						prizeId = 12;
						break;
					case 10 :
						prizeId = 1;
						break;
					default :
						break;
				}
			}
			paramMap.put("productId", prizeId + "");
			paramMap.put("phoneNum", feePhoneNo);
			paramMap.put("location", location);
			// Stays "0.0.0" unless version is "1". In that case it is read from the "updatecode"
			// preferences, falling back to the current version name, so SoftV looks like
			// "2.1.0/0.0.0".
			String oldVersionName = "0.0.0";
			if ("1".equals(version)) {

				SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("updatecode", Context.MODE_PRIVATE);
				oldVersionName = preferences.getString("old_version_name", ActivityUtils.getVersionName());
				
			}
			paramMap.put("SoftV", ActivityUtils.getVersionName() + "/" + oldVersionName);
			paramMap.put("SystemV", "android" + Build.VERSION.RELEASE);
			paramMap.put("contactInfo", contact);
			paramMap.put("version", version);
			paramMap.put("adress", address);
			
			paramMap.put("md5str", md5str);
			// keyString is the MD5 of GUID, current version, "/", oldVersionName, a fixed salt and
			// md5str, joined in that order. Changing any part or the order changes the digest.
			String MD5 = GameUtils.getMD5(myInfo.m_DeviceGUID
					+ ActivityUtils.getVersionName() + "/" + oldVersionName + "SIGN_SALT_PLACEHOLDER" + md5str);

			paramMap.put("keyString", MD5);
			String s = doPost(url, paramMap);

			LogUtil.logD(TAG,"兑换物品:\n" + "GUID:" + myInfo.m_DeviceGUID
							         + "\n productId:" + prizeId
							         + "\n phoneNum" + feePhoneNo
							         + "\n location:"+location
							         + "\n SoftV:" + ActivityUtils.getVersionName() + "/"  + oldVersionName
							         + "\n SystemV:android" + android.os.Build.VERSION.RELEASE
							         + "\n version:"+version+"\n adress:"+address+"\n md5str:"+md5str+"\n keyString:"+MD5);
			// An empty reply becomes null, so callers see either null or non-empty text.
			if (s == null || TextUtils.isEmpty(s)) {
				return null;
			} else {
				return s;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 提交内容，获得反馈
	 * 
	 * @param paramMap 数据结构
	 * @return 返回反馈内容
	 */
	public static String doPost(String url, Map<String, String> paramMap) {
		// A new client for each call, shut down in the finally block so that its connections are
		// released even when the request fails.
		HttpClient httpclient = new DefaultHttpClient();
		// https on the platform's TLS socket factory, which checks the certificate and the host
		httpclient.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpPost httpost = new HttpPost(url);
		try {
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			// A null map posts an empty form instead of failing.
			if (paramMap == null) {
				paramMap = new HashMap<String, String>();
			}
			// Fields follow HashMap iteration order, not the order in which they were put.
			for (String key : paramMap.keySet()) {
				nvps.add(new BasicNameValuePair(key, paramMap.get(key)));
			}
			httpost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
			HttpResponse response = httpclient.execute(httpost);
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				// EntityUtils.toString uses the charset the response declares, or ISO-8859-1 if it
				// declares none, before the text is uncompressed.
				String result = EntityUtils.toString(entity);
				return StringUtils.uncompress(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		// Reached when the response has no entity or when any step throws.
		return null;
	}

	/**
	 * 与服务器确认，服务器返回提交信息结果
	 * @param tradeId 交易号（心跳ID）
	 */
	public static String RechargeCheck(String tradeId) {
		String result = null;
		try {
			// result stays null if building the map or the post fails.
			String url = "http://www.cardgame.example/ddzdj/getpayment.php";

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("tradeId", tradeId);
			paramMap.put("sp", "mm");
			LogUtil.logD(TAG, "检测支付结果-请求心跳ID:"+tradeId+"地址:"+url);
			Log.i("HttpUtil", "检测支付结果-请求心跳:");
			result = doPost(url, paramMap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
   
	/**
	 * 交易完成后，再次向服务器发出充值反馈
	 * @param orderId 交易订单号
	 * @param productId 产品ID
	 * @param status 交易支付结果
	 * @param location 计费类型
	 * @param payMoney 充值金额
	 * @param productNum 产品数量
	 */
	public static void paymentFeedback(String orderId, String productId,String status, String location, String payMoney,String productNum) {
		try {
			// The server reply is discarded and exceptions are swallowed, so the caller cannot
			// tell whether the report arrived.
			ddzUserInfo myInfo = DdzJniFunction.ddzProjectmanager_GetMyInfo(1);
			
			String url = "http://www.cardgame.example/ddzdj/payment.php";

			Map<String, String> paramMap = new HashMap<String, String>();
			paramMap.put("GUID", myInfo.m_DeviceGUID);
			paramMap.put("orderId", orderId);
			paramMap.put("productId", productId);
			paramMap.put("status", status);
			paramMap.put("location", location);
			//获取版本号
			SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("updatecode", Context.MODE_PRIVATE);
			// The stored old version defaults to the current version name, so on a first run SoftV
			// reads like "2.1.0/2.1.0".
			String oldVersionName = preferences.getString("old_version_name", ActivityUtils.getVersionName());
			// The channel comes from the app's manifest metadata under this key.
			String channel = ActivityUtils.getAppMetaData1("UMENG_CHANNEL");
			paramMap.put("SoftV", ActivityUtils.getVersionName()+ "/"+oldVersionName);
			paramMap.put("SystemV", "android" + Build.VERSION.RELEASE);
			paramMap.put("version", "1");
			paramMap.put("Name", GameUtils.getAppName());
			paramMap.put("Channel", channel);
			paramMap.put("productNum", productNum);
			paramMap.put("payMoney", payMoney);
			paramMap.put("sp", "mm");
			doPost(url, paramMap);
			LogUtil.logD(TAG, "提交充值结果："+"\n GUID:" + myInfo.m_DeviceGUID
						         + "\n orderId:" + orderId
						         + "\n productId:" + productId
						         + "\n status:" + status
						         + "\n SoftV:" + ActivityUtils.getVersionName() + "/"
						         + oldVersionName
						         + "\n SystemV:android" + android.os.Build.VERSION.RELEASE
						         + "\n version:1\n productNum:"+productNum+"\n payMoney:"+payMoney+"\n sp:mm");
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	public static String getPayResult(String url){
		// Posts to the full URL it is given, with no form body and no scheme registration. It
		// returns the response text as received, without uncompress, or null if there is no entity
		// or an error occurs.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpost = new HttpPost(url);
			try {
				HttpResponse response = httpclient.execute(httpost);
				HttpEntity entity = response.getEntity();
				if (entity == null){
					return null;
				}
				String strResult = EntityUtils.toString(entity);
				return strResult;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		
		return null;
	}
}
