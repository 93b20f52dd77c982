/*
 * Static helpers that post an auto-cancelling notification with sound, the app icon and a fixed
 * ticker text. showNotification posts one with no tap action; activityNotification resolves an
 * activity class by name and posts one that opens it. Both keep the manager and notification in
 * shared static fields. Both use the current time cast to int as the id, so separate calls usually
 * add new notices rather than replacing one.
 */
package com.lorbetec.ddzdj.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lorbetec.ddzdj.R;

public class Notifications {

    private static PendingIntent pIntent;
    private static Intent intent;
    private static NotificationManager nm = null;
    private static Notification notification = null;
    /** 消息ID */
    private final static int CUSTOM_VIEW_ID = 1;

	@SuppressWarnings("deprecation")
	public static void showNotification(Context context, String title, String content) {
		nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.icon;
		notification.tickerText = "斗地主，送豪礼，赢话费，赚Iphone,马上来玩吧！";
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.setLatestEventInfo(context, title, content,
				null);
		// The cast keeps the low 32 bits of the millisecond time, so the id can be negative.
		nm.notify((int) System.currentTimeMillis(), notification);
	}

	@SuppressWarnings("deprecation")
	public static void activityNotification(Context context, String startContextName,
			String title, String content) {
		Class<?> startClass;
		try {
			// An unknown name throws ClassNotFoundException; the catch below only prints it, and
			// no notification is posted.
			startClass = Class.forName(startContextName);
			if (startClass==null) {
				showNotification(context, title, content);
				return;
			}
			nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notification = new Notification();
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.icon = R.drawable.icon;
			notification.tickerText = "斗地主，送豪礼，赢话费，赚Iphone,马上来玩吧！";
			notification.defaults = Notification.DEFAULT_SOUND;
			// Creates an explicit intent for an Activity in your app
			Intent intent = new Intent(context, startClass);
			PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent,
					0);
			// 这个参数是通知展开后显示的View
			notification.setLatestEventInfo(context, title, content,
					pIntent);
			nm.notify((int) System.currentTimeMillis(),
					notification);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		
	}

}
