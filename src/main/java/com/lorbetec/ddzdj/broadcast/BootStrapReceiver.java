package com.lorbetec.ddzdj.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorbetec.ddzdj.notification.NotificationService;

/**
 * 类描述：开机启动接收器
 * 
 */

public class BootStrapReceiver extends BroadcastReceiver {

	private boolean flag = false;

	/**
	 * Starts the notification service; every delivered broadcast is handled the same, whatever its action.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("BootStrapReceiver", "开机广播监听");
		context.startService(new Intent(context, NotificationService.class));
	}

}
