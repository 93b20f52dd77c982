/*
 * Connects the game to WeChat through a static IWXAPI handle. The handle is registered with the
 * game's WeChat app id and then used to launch WeChat and to check timeline support, while
 * instance methods handle what WeChat sends back. initWxapp must run first; until then api is
 * null, the resulting exceptions are caught, openWX does nothing and isTimelineSupported returns
 * false.
 */
package com.share;

import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.DialogUtils;
import com.lorbetec.ddzdj.util.GameUtils;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.ShowMessageFromWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;

public class WXShareUtil implements IWXAPIEventHandler{

	// 支持朋友圈分享的最低微信API版本
		private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	    // IWXAPI 是第三方app和微信通信的openapi接口
	    private static IWXAPI api;
	    
	    public WXShareUtil() {
	    	initWxapp();
	    }

		/**
		 * Each call replaces the shared handle, so every new instance re-creates it and
		 * re-registers it against the current activity from Database.
		 */
		public static void initWxapp() {
	    	try {
				api = WXAPIFactory.createWXAPI(Database.currentActivity, GameUtils.getWxAppId(), true);
				api.registerApp(GameUtils.getWxAppId());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public static void openWX() {
	    	try {
		    	api.openWXApp();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }
	    


		public static boolean isTimelineSupported() {
	    	try {
		    	// Compares the API level reported by the installed WeChat with the timeline
		    	// minimum; any exception ends in false below.
		    	return api.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION;
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	return false;
	    }

	   
		@Override
		public void onReq(BaseReq req) {
		    switch (req.getType()) {
	        case 3: // 微信请求获取消息
	        		goToGetMsg();
	                break;
	        case 4: // 微信请求展示消息
	                goToShowMsg((ShowMessageFromWX.Req) req);
	                break;
	        default:
	                break;
	    	}
		}
	    
	    
		@Override
		public void onResp(BaseResp resp) {
			// Every response ends in one toast, and unlisted error codes get a generic text.
			String result = "";
			
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = "发送成功";
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = "发送取消";
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = "发送被拒绝";
				break;
			default:
				result = "发送返回";
				break;
			}

			DialogUtils.toastTip(result);
		}



	    
	    private void goToGetMsg() {
	    }
	    
	    private void goToShowMsg(ShowMessageFromWX.Req showReq) {
	        WXMediaMessage wxMsg = showReq.message;     
	        // The cast expects a WXAppExtendObject; any other media type throws ClassCastException
	        // here.
	        WXAppExtendObject extendObject = (WXAppExtendObject) wxMsg.mediaObject;
	        
	        StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
	        msg.append("description: ");
	        msg.append(wxMsg.description);
	        msg.append("\n");
	        msg.append("extInfo: ");
	        msg.append(extendObject.extInfo);
	        msg.append("\n");
	        msg.append("filePath: ");
	        msg.append(extendObject.filePath);
	    }
	       
	    
	    private static String buildTransaction(final String type) {
	    	// A null type gives just the current milliseconds, and "img" gives "img" followed by
	    	// the milliseconds, so two calls within the same millisecond repeat the value.
	    	return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	    }
	
}
