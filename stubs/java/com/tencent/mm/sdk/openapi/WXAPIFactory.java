package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's factory (the SDK can't be had here). The handle it makes talks to no
 * WeChat client: none is installed, so openWXApp fails and the supported API level is 0. An intent
 * that carries a result code (extra "wx_errcode") is handed to the handler's onResp.
 */
public class WXAPIFactory {
	public static final String EXTRA_ERRCODE = "wx_errcode";

	public static IWXAPI createWXAPI(final Context context, final String appId, final boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return id != null && id.length() > 0;
			}

			@Override
			public boolean openWXApp() {
				return false;
			}

			@Override
			public int getWXAppSupportAPI() {
				return 0;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null || registered == null || !intent.hasExtra(EXTRA_ERRCODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
