package com.tencent.android.tpush;

import android.content.Context;

/**
 * Stand-in for the XG push SDK's settings (the push service can't be had here).
 */
public class XGPushConfig {
	static boolean debug;

	public static void enableDebug(Context context, boolean debug) {
		XGPushConfig.debug = debug;
	}
}
