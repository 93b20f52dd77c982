/*
 * Logs each received broadcast at error level and, when the action is boot completed, logs a
 * second line; it starts nothing and stores nothing.
 */
package com.lorbetec.ddzdj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 
 * 类描述：开机广播接收器
 * 
 */
public class PushNoticeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("BootStrapReceiver", "开机广播监听");
		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
			Log.e("BootStrapReceiver", "开机广播监听2");
		}
	}
}
