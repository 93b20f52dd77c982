/*
 * Runs as a bound Android service that reminds the player of matches and periodically pings
 * broadcast receivers. onCreate builds one shared notification and a main-thread handler, then
 * starts two ScheduledTask rate tasks and a watcher thread. The background jobs only send message
 * codes to the handler, so toasts, notifications and the broadcast all start on the main thread. A
 * match message shows a toast while one of two game screens is recorded in
 * Database.currentActivity, posts nothing while any other activity is recorded, and posts a system
 * notification when none is. A separate reminder, gated by a timestamp kept in GameCache, goes
 * through Notifications.
 */
package com.lorbetec.ddzdj.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.base.GameCache;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.schedule.AutoTask;
import com.lorbetec.ddzdj.schedule.ScheduledTask;
import com.lorbetec.ddzdj.ui.DoudizhuRoomListActivity;
import com.lorbetec.ddzdj.ui.PersonnalDoudizhuActivity;
import com.lorbetec.ddzdj.ui.StartActivity;
import com.lorbetec.ddzdj.util.DateUtil;
import com.lorbetec.ddzdj.util.GameUtils;
import com.lorbetec.ddzdj.vo.NoticesVo;

/**
 * 通知service
 */
public class NotificationService extends Service {

    private static final String TAG = "NotificationService";

    /**
     * Message codes for mHandler.
     */
    private static final int WHAT_SEND_NEWS_RECEIVER = 1;                                               //发送广播
    private static final int EVERYDAY_PLAY_TIME_ARRIVE = 2;                                             //每天特定时间
    private static final int SATURDAY_PLAY_TIME_ARRIVE = 3;                                             //周六特定时间
    private static final int SUNDAY_PLAY_TIME_ARRIVE = 4;                                            //周日特定时间

    public static final String ACCOUNT = "account";

    private NotificationManager mNotificationManager;                           // 通知管理
    /**
     * One object serves all three match messages; each handler case rewrites its text and tap
     * intent just before notify.
     */
    private Notification notification;                                          // 消息通知

    private String noticeTitle;                                                 //通知标题

    private Intent sundayIntent;                                                //点击时跳转
    private PendingIntent sundayContentIntent;                                  //点击时跳转


    private String saturdayContent;//周六比赛通知内容
    private String everydayContent;//每日比赛通知内容
    private String sundayContent;//周日比赛通知内容

    /**
     * Set at the start of each isReminderDue call and compared there with the stored timestamp.
     */
    private long currentTime;                                                   //当前时间

    /**
     * Days between reminder pushes in isReminderDue; 5 * dayTime = 432,000,000 ms.
     */
    private long timeSpace = 5;                                                 //间隔天数

    /**
     * Created in onCreate on the service's main thread, so messages sent from the rate tasks and
     * the watcher are handled on that thread.
     */
    private Handler mHandler;

    private Intent noticeIntent;                                                //点击时跳转

    // 一天的毫秒数
    public final long dayTime = (long) 24 * 60 * 60 * 1000;
    /**
     * Tap action for the everyday and Saturday notices.
     */
    private PendingIntent contentIntent;

    // the two rate tasks and the match watcher, stopped in onDestroy
    private AutoTask noticeTask;
    private AutoTask newsTask;
    private Thread watcher;

    private final IBinder binder = new MyBinder();

    /**
     * getService is package-private, so only callers in this package that bind to the service can
     * reach its instance.
     */
    public class MyBinder extends Binder {
        NotificationService getService() {
            return NotificationService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化
        mNotificationManager = (NotificationManager) this
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The timestamp is fixed here, so every later notify reuses this creation time.
        notification = new Notification(R.drawable.icon, "单机斗地主", System.currentTimeMillis());
        notification.defaults = Notification.DEFAULT_SOUND;
        noticeTitle = "单机斗地主提示";
        noticeIntent = new Intent(this, StartActivity.class);
        sundayIntent = new Intent(this, StartActivity.class);
        // Both intents name StartActivity and use request code 0 and flags 0, so the system
        // matches them and hands back the same PendingIntent.
        contentIntent = PendingIntent.getActivity(this, 0, noticeIntent, 0);
        sundayContentIntent = PendingIntent.getActivity(this, 0, sundayIntent, 0);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        saturdayContent = "周六1000元话费开始啦 ，赶快来参加吧！";
        everydayContent = "亲，每日300元话费赛时间到了，赶快来参加吧！";
        sundayContent = "亲，周日iPad mini比赛开始了，赶快来参加吧！";
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 定时发送
                    case WHAT_SEND_NEWS_RECEIVER:
                        Intent intent = new Intent();
                        intent.setAction("action_send_news_receiver");
                        sendOrderedBroadcast(intent, null);
                        break;
                    case EVERYDAY_PLAY_TIME_ARRIVE:

                        // The return skips the notification whenever any activity is recorded;
                        // only the two match-related screens get a toast.
                        if (Database.currentActivity != null) {
                            if (Database.currentActivity.getClass() == PersonnalDoudizhuActivity.class || Database.currentActivity.getClass() == DoudizhuRoomListActivity.class)
                                new Thread(new Runnable() {
                                    public void run() {
                                        // Toast needs a Looper on the calling thread; loop()
                                        // runs until the toast has shown, then the thread ends.
                                        Looper.prepare();
                                        Toast.makeText(NotificationService.this, everydayContent, Toast.LENGTH_LONG).show();
                                        quitLooperLater();
                                        Looper.loop();
                                    }
                                }).start();

                            return;
                        }
                        notification.setLatestEventInfo(getApplicationContext(), noticeTitle, everydayContent, contentIntent);
                        // Each match kind has its own id (1, 3, 2), so a new notice replaces only
                        // the earlier notice of the same kind.
                        mNotificationManager.notify(1, notification);
                        break;
                    case SATURDAY_PLAY_TIME_ARRIVE:

                        if (Database.currentActivity != null) {
                            if (Database.currentActivity.getClass() == PersonnalDoudizhuActivity.class || Database.currentActivity.getClass() == DoudizhuRoomListActivity.class)
                                new Thread(new Runnable() {
                                    public void run() {
                                        Looper.prepare();
                                        Toast.makeText(NotificationService.this, saturdayContent, Toast.LENGTH_LONG).show();
                                        quitLooperLater();
                                        Looper.loop();
                                    }
                                }).start();
                            return;
                        }
                        notification.setLatestEventInfo(getApplicationContext(), noticeTitle, saturdayContent, contentIntent);
                        // Same toast-or-notify rule as the everyday case, under id 3.
                        mNotificationManager.notify(3, notification);
                        break;
                    case SUNDAY_PLAY_TIME_ARRIVE:

                        if (Database.currentActivity != null) {
                            if (Database.currentActivity.getClass() == PersonnalDoudizhuActivity.class || Database.currentActivity.getClass() == DoudizhuRoomListActivity.class)
                                new Thread(new Runnable() {
                                    public void run() {
                                        Looper.prepare();
                                        Toast.makeText(NotificationService.this, sundayContent, Toast.LENGTH_LONG).show();
                                        quitLooperLater();
                                        Looper.loop();
                                    }
                                }).start();
                            return;
                        }
                        // Only the Sunday notice opens sundayContentIntent.
                        notification.setLatestEventInfo(getApplicationContext(), noticeTitle, sundayContent, sundayContentIntent);
                        mNotificationManager.notify(2, notification);
                        break;
                }
            }
        };

        // Checked every 60 s after a 1 s delay; isReminderDue lets a push through at most once per
        // timeSpace days.
        ScheduledTask.addRateTask(noticeTask = new AutoTask() {
            @Override
            public void run() {
                try {
                    if (isReminderDue()) {
                        // The value object only carries the title and content; the activity is
                        // passed by class name, and Notifications resolves it by reflection.
                        NoticesVo pushData=new NoticesVo();
                        pushData.setTitle(GameUtils.getAppName());
                        pushData.setContent(GameUtils.getNotifiContent());
                        Notifications.activityNotification(getApplicationContext(),StartActivity.class.getName(),pushData.getTitle(),pushData.getContent());
                    }
                } catch (Exception e) {
                    // Exceptions are printed and swallowed inside run, including a bad stored
                    // timestamp from isReminderDue.
                    e.printStackTrace();
                }
            }
        }, 1000, 60000);
        //每十分钟发送一次广播
        ScheduledTask.addRateTask(newsTask = new AutoTask() {
            @Override
            public void run() {
                // 600000 ms is ten minutes.
                try {
                    // 广播
                    mHandler.sendEmptyMessage(WHAT_SEND_NEWS_RECEIVER);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000, 600000);

        // Polls every 30 s and only sends message codes; all user-visible work happens in the
        // handler.
        watcher = new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        // onDestroy interrupts the sleep, which ends this thread.
                        Thread.sleep(30 * 1000);
                    } catch (InterruptedException e) {
                        return;
                    }

                    Log.e(TAG, "比赛监控线程");
                    Log.e(TAG, "每天定点赛：" + DateUtil.isCurrentTime("20", "30"));
                    // Fires whenever DateUtil reports the "20"/"30" arguments as the current time.
                    if (DateUtil.isCurrentTime("20", "30")) {
                        mHandler.sendEmptyMessage(EVERYDAY_PLAY_TIME_ARRIVE);
                    }

                    Log.e(TAG, "星期六定点赛：" + DateUtil.isCurrentWeek("星期六") + "&&" + DateUtil.isCurrentTime("21", "00"));
                    // Saturday and Sunday use the same "21"/"00" time; the day is chosen by the
                    // label passed to DateUtil.isCurrentWeek.
                    if (DateUtil.isCurrentWeek("星期六") && DateUtil.isCurrentTime("21", "00")) {
                        mHandler.sendEmptyMessage(SATURDAY_PLAY_TIME_ARRIVE);
                    }

                    Log.e(TAG, "星期日定点赛：" + DateUtil.isCurrentWeek("星期日") + "&&" + DateUtil.isCurrentTime("21", "00"));
                    if (DateUtil.isCurrentWeek("星期日") && DateUtil.isCurrentTime("21", "00")) {
                        mHandler.sendEmptyMessage(SUNDAY_PLAY_TIME_ARRIVE);
                    }
                }
            }
        });
        watcher.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreate starts them again
        noticeTask.stop(true);
        newsTask.stop(true);
        // Interrupting wakes the watcher's sleep, whose catch returns. If the interrupt lands
        // during the checks, the next sleep throws at once, so the thread still ends.
        watcher.interrupt();
    }

    // Ends the calling thread's loop once a long toast has had its time.
    private void quitLooperLater() {
        // new Handler() binds to the calling thread's Looper, so this must run after
        // Looper.prepare and before Looper.loop; the 3500 ms delay is about as long as a long
        // toast stays on screen.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // The runnable runs on the toast thread, so myLooper is that thread's looper, and
                // quitting it lets loop() return.
                Looper.myLooper().quit();
            }
        }, 3500);
    }


    /**
     * Returns true at most once per timeSpace days, and when it does it stores now as the new
     * start.
     */
    private boolean isReminderDue() {
        currentTime = System.currentTimeMillis();
        String beforetime = GameCache.get("before_time");
        // An empty or "0" value is replaced by now plus one hour and stored, so the first reminder
        // comes timeSpace days and an hour after the first check; this call returns false.
        if (TextUtils.isEmpty(beforetime) || beforetime.equals("0")) {
            beforetime = String.valueOf(currentTime + 3600000L);
            GameCache.put("before_time", beforetime);
        }
        // A non-numeric stored value makes parseLong throw. The rate task catches it, so no
        // reminder goes out while the value stays that way.
        long preTime = Long.parseLong(beforetime);
        // Example: stored 1,000,000 and timeSpace 5 give a threshold of 432,000,000, so the check
        // turns true once currentTime reaches 433,000,000.
        if (currentTime - preTime >= dayTime * timeSpace) {
            GameCache.put("before_time", Long.toString(currentTime));
            return true;
        } else {
            return false;
        }
    }
}
