/*
 * Builds dialog tasks that queue one another: each factory stores a fresh AutoTask in a static
 * field and returns it, and its run may schedule the next task through ScheduledTask.addDelayTask
 * with a delay of 500. The order is notice, daily, surprise, then showBaoXiangDialog, which queues
 * the daily task again when the streak count differs from "gamedailycache". The Handler is only
 * passed along to the next factory.
 */
package com.lorbetec.ddzdj.util;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.dialog.DailyLoginDialog;
import com.lorbetec.ddzdj.ui.dialog.NoticeDialog;
import com.lorbetec.ddzdj.ui.dialog.SurpriseDialog;
import com.lorbetec.ddzdj.ui.view.MainMenuBar;
import com.pelbetro.androidddz.function.DdzJniFunction;
import com.pelbetro.androidddz.function.ddzUserInfo;

/**
 * @类名: AutoDialogUtil 
 */
public class AutoDialogUtil {
	private static AutoTask noticeTask;
	private static AutoTask dailyTask;
	private static AutoTask surpriseTask;
	private static AutoTask baoxiangTask;

	private static Toast toast;

	/**
	 * Chain start. The first run ever records "gamenoticache" and shows the notice, whose closing
	 * queues the daily dialog. Later runs queue the daily dialog with a delay of 500.
	 */
	public static AutoTask showNoticeDialog(final Handler mHandler) {
		noticeTask = new AutoTask() {
			public void run() {
				Database.currentActivity.runOnUiThread(new Runnable() {
					public void run() {
						// Cleared before either branch, so this task turns the flag off even when
						// it only forwards to the daily task.
						Database.nextShowNotice = false;
						if(TextUtils.isEmpty(GameCache.get("gamenoticache"))){
							
							GameCache.put("gamenoticache","true");
							new NoticeDialog(Database.currentActivity).show();
						}else{
							ScheduledTask.addDelayTask(
									AutoDialogUtil.showDailyDialog(mHandler), 500);
						}
						
					}
				});

			}
		};
		return noticeTask;
	}

	/**
	 * With a streak count below 1 nothing is shown or queued. If the count's text equals
	 * "gamedailycache" (count 3 and stored "3"), the daily dialog is skipped and the surprise task
	 * is queued; otherwise DailyLoginDialog is shown and no further task is queued here.
	 */
	public static AutoTask showDailyDialog(final Handler mHandler) {
		dailyTask = new AutoTask() {
			public void run() {
				Database.currentActivity.runOnUiThread(new Runnable() {
					public void run() {
							int days = DdzJniFunction
									.ddzProjectmanager_GetddzLianXuTry();
							String ldays = days + "";
							Log.i("noticeDialog", "每日提醒-(days >= 1)：" + (days >= 1));
							if (days >= 1) {
								Log.i("noticeDialog",
								"每日提醒，是否弹出：" + (ldays.equals(GameCache.get("gamedailycache"))));
								if (ldays.equals(GameCache.get("gamedailycache"))) {
																		
									ScheduledTask.addDelayTask(
											AutoDialogUtil
													.showSurpriseDialog(mHandler),
											500);
									} else {
									DailyLoginDialog daily = new DailyLoginDialog(
											Database.currentActivity);
									daily.show();
									
								}
							}
					}
				});
			}
		};
		return dailyTask;
	}

	public static AutoTask showSurpriseDialog(final Handler mHandler) {
		surpriseTask = new AutoTask() {
			public void run() {
				Database.currentActivity.runOnUiThread(new Runnable() {
					public void run() {

						int state = DdzJniFunction
								.ddzProjectmanager_GetddzRenWuTry(761);
						Log.i("noticeDialog",
							"惊喜对话框-(state == 0)：" + (state == 0));
						// Only when both native values for 761 are 0 is the surprise dialog shown;
						// any other result queues showBaoXiangDialog.
						if (state == 0) {
							int callBack = DdzJniFunction
									.ddzProjectmanager_GetddzRenWuUsed(761);
							Log.i("noticeDialog", "惊喜对话框-(callBack == 0)："
								+ (callBack == 0));
							if (callBack == 0) {
								SurpriseDialog spdialog = new SurpriseDialog(
										Database.currentActivity);

								spdialog.show();
								// Refreshes the menu bar with the player's info after the dialog
								// opens; a failure is ignored.
								try {
									ddzUserInfo me = DdzJniFunction
											.ddzProjectmanager_GetMyInfo(1);
									MainMenuBar.setInfo(me);
								} catch (Exception e) {

								}

							} else {
								ScheduledTask.addDelayTask(
										AutoDialogUtil
												.showBaoXiangDialog(mHandler),
										500);
							}

						} else {
							ScheduledTask.addDelayTask(
									AutoDialogUtil
											.showBaoXiangDialog(mHandler),
									500);
						}

					}
				});
			}
		};
		return surpriseTask;
	}

	public static AutoTask showBaoXiangDialog(final Handler mHandler) {
		baoxiangTask = new AutoTask() {
			// Runs without runOnUiThread, since it only reads values and schedules a task.
			public void run() {

				int days = DdzJniFunction.ddzProjectmanager_GetddzLianXuTry();
				String ldays = days + "";
				// Database.baoXiangHasShow is logged but does not affect the decision below.
				Log.i("noticeDialog", "宝箱是否弹出过："+Database.baoXiangHasShow);
				if (!(ldays.equals(GameCache.get("gamedailycache")))) {
					ScheduledTask.addDelayTask(AutoDialogUtil.showDailyDialog(mHandler), 500);
				}

			}
		};
		return baoxiangTask;
	}



}
