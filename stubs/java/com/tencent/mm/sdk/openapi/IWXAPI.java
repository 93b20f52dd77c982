package com.tencent.mm.sdk.openapi;

import android.content.Intent;

/**
 * Stand-in for the WeChat SDK's API handle (the SDK can't be had here): the members the app calls,
 * and handleIntent for the callback activity.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean openWXApp();

	int getWXAppSupportAPI();

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
