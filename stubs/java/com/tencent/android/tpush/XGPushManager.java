package com.tencent.android.tpush;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the XG push SDK's registration (the push service can't be had here): the device is
 * registered with no server, so no push message ever arrives.
 */
public class XGPushManager {
	static String registeredPackage;

	public static void registerPush(Context context) {
		registeredPackage = context.getPackageName();
		if (XGPushConfig.debug) {
			Log.d("XGPushManager", "registered " + registeredPackage);
		}
	}
}
