/*
 * Static helpers for the game's Android app; most take no context and use the application instance
 * from CrashApplication.getInstance(). They cover network and SIM state, package and manifest
 * data, launcher shortcuts, memory and storage figures, avatar images, countdown text, sharing and
 * screenshots, and task progress built from native account data. Saved logins live as one
 * "account|password" string list under key "acount" in the "local_accounts" preferences, which
 * saveAccount, getUserPwd and removeAccount parse with the same "/" and "|" layout.
 * finishActivity, isGameView and sendSMS act on Database.currentActivity, so another part of the
 * app must have set it. Both isFastDoubleClick overloads share one static timestamp.
 */
package com.lorbetec.ddzdj.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Parcelable;
import android.os.StatFs;
import android.provider.Settings.Secure;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorbetec.ddzdj.R;
import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.interfaces.IGameView;
import com.lorbetec.ddzdj.ui.StartActivity;
import com.lorbetec.ddzdj.vo.Task;
import com.pelbetro.androidddz.function.ddzManager_UserAccount;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class ActivityUtils {

	/**
	 * Last accepted click time in milliseconds, shared by both isFastDoubleClick overloads, so a
	 * click checked by one counts against the other. It starts at 0, so the first call sees a gap
	 * of the full current time and is accepted.
	 */
	private static long lastClickTime;

	/**
	 * Builds the manifest's requested permissions as one comma-terminated string, such as "A,B,".
	 * Callers only test it with contains, so any permission name that holds the searched text as a
	 * substring also matches.
	 */
	public static String getPermissionData(Context context) {
		StringBuffer sb = new StringBuffer();
		PackageManager pm = context.getPackageManager();

		String[] sa = null;
		try {
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
			// 得到该应用的所有权限
			sa = pi.requestedPermissions;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		for (int i = 0; i < sa.length; i++) {
			sb.append(sa[i]).append(",");
		}

		return sb.toString();
	}

	public static boolean isMobileOpen() {
		Context context = CrashApplication.getInstance();
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This checks the permissions the manifest requests, not whether they were granted at
		// runtime.
		if (getPermissionData(context).contains("android.permission.ACCESS_NETWORK_STATE")) {
			// a device without a mobile radio has no such network
			NetworkInfo mobile = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// Only CONNECTED or CONNECTING count; a missing network leaves the state null, which
			// falls through to false.
			State gprs = mobile == null ? null : mobile.getState();
			if (gprs == State.CONNECTED || gprs == State.CONNECTING) {
				return true;
			}
		}
		return false;
	}

	public static boolean isOpenWifi() {
		Context context = CrashApplication.getInstance();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Same requested-permission check as isMobileOpen; without it the method returns false
		// without querying Wi-Fi.
		if (getPermissionData(context).contains("android.permission.ACCESS_NETWORK_STATE")) {
			State state = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			if (state == State.CONNECTED || state == State.CONNECTING)
				return true;
		}
		return false;
	}

	/**
	 * True when any network of any type reports CONNECTED. Unlike isMobileOpen and isOpenWifi, a
	 * network that is only CONNECTING does not count.
	 */
	public static boolean isNetworkAvailable() {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) CrashApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info == null)
				return false;

			for (int i = 0; i < info.length; i++) {
				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public static String getVersionCode() {
		// Falls back to "0" when the package lookup throws, because the catch block leaves the
		// default untouched.
		String version = "0";
		try {
			Context context = CrashApplication.getInstance();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = pinfo.versionCode + "";
		} catch (Exception e) {

		}
		return version;
	}

	public static String getPhoneNum() {
		TelephonyManager tm = (TelephonyManager) CrashApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getLine1Number();
	}

	public static String getVersionName() {
		// Falls back to "" on a failed lookup; otherwise returns whatever versionName the manifest
		// declares.
		String version = "";
		try {
			Context context = CrashApplication.getInstance();
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			version = pinfo.versionName;
		} catch (Exception e) {

		}
		return version;
	}

	public static String getStoragePath() {
		// When external storage is mounted this returns a fixed path rather than one queried from
		// Environment; otherwise it returns the app's private files directory.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return "/mnt/sdcard";
		}

		Context context = CrashApplication.getInstance();
		return context.getFilesDir().toString();
	}

	public static boolean isSDCardEnabled() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Converts density-independent pixels to pixels with the current display metrics; at density
	 * 2.0, getPX(10) returns 20.0.
	 */
	public static float getPX(int i) {
		Context context = CrashApplication.getInstance();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, i, context.getResources().getDisplayMetrics());
	}

	@SuppressLint("WorldReadableFiles")
	public static void installAssetsApk(Activity context, String assetsName) {
		// Copies the named asset into "temp.apk" in the app's files directory and then opens the
		// package installer on it through an ACTION_VIEW intent with a file URI.
		try {
			InputStream input = context.getAssets().open(assetsName);
			File installApk = context.getFileStreamPath("temp.apk");
			// Asks the VM to delete the file when it exits; the copy below still overwrites it
			// first.
			installApk.deleteOnExit();
			FileOutputStream fos = context.openFileOutput("temp.apk", Context.MODE_WORLD_READABLE);
			byte[] buf = new byte[1024];
			int numread = 0;
			// read returns -1 at end of stream, so the loop stops there; each pass writes only the
			// bytes actually read.
			while ((numread = input.read(buf)) > 0) {
				fos.write(buf, 0, numread);
			}
			input.close();
			fos.close();
			// the installer may read it, no other app may change it
			String command = "chmod 644 " + installApk.getPath();

			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
			Intent intent = new Intent();
			// NEW_TASK lets the installer start as a separate task from the calling activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(installApk), "application/vnd.android.package-archive");
			context.startActivity(intent);
		} catch (Exception e) {
			// Any failure while copying or launching is only printed, so the caller gets no signal
			// that nothing was installed.
			e.printStackTrace();

		}

	}

	// 获取Mac地址，用于作为机器唯一标示
	public static String getNetWorkMac() {

		// Returns "" when there is no Wi-Fi service or no connection info; otherwise the
		// platform's reported MAC string.
		WifiManager wifi = (WifiManager) CrashApplication.getInstance().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifi == null ? null : wifi.getConnectionInfo();

		return wifiInfo != null ? wifiInfo.getMacAddress() : "";
	}

	public static void finishActivity() {
		// Does nothing when no current activity is recorded.
		if (Database.currentActivity != null)
			Database.currentActivity.finish();
	}

	/**
	 * Looks for the first running process whose name starts with processName. It returns true when
	 * that process's importance is neither BACKGROUND nor VISIBLE, or when the keyguard is
	 * restricting input, and false when no process matches.
	 */
	public static boolean checkIsBackRunning(Activity context, String processName) {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		KeyguardManager mKeyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);

		if (activityManager == null)
			return result;

		List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
		for (Iterator<ActivityManager.RunningAppProcessInfo> iterator = processList.iterator(); iterator.hasNext();) {
			ActivityManager.RunningAppProcessInfo process = iterator.next();
			// A prefix match: a processName of "com.a" also matches a process named "com.ab".
			if (process.processName.startsWith(processName)) {

				// 进程既不是后台状态也不是可见状态
				boolean notBackgroundOrVisible = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND
						&& process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
				// 屏幕锁定状态
				boolean isLockedState = mKeyguardManager.inKeyguardRestrictedInputMode();

				if (notBackgroundOrVisible || isLockedState)
					result = true;
				// Only the first matching process is judged; later matches are never examined.
				break;
			}
		}

		return result;
	}

	/**
	 * True when the package manager knows the package. The GET_UNINSTALLED_PACKAGES flag also
	 * admits packages removed but with data kept. Null or empty names return false without a
	 * lookup.
	 */
	public static boolean checkApkExist(String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			Context context = CrashApplication.getInstance();
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			Log.i("Context", "true");
			return true;
		} catch (Exception e) {
			// The package manager throws NameNotFoundException for unknown packages, and that case
			// lands here as false.
			return false;
		}
	}

	/** Sim卡是否存在 */
	public static boolean simExist() {
		boolean result = false;
		TelephonyManager mTelephonyManager = (TelephonyManager) CrashApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		int simState = mTelephonyManager.getSimState();
		// Only SIM_STATE_READY yields true; PIN-locked, unknown and every other state keep the
		// initial false.
		switch (simState) {
		case TelephonyManager.SIM_STATE_ABSENT:
			result = false;
			break;
		case TelephonyManager.SIM_STATE_READY:
			result = true;
			break;
		}
		return result;
	}

	public static int getSimType() {
		TelephonyManager telManager = (TelephonyManager) CrashApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
		// The operator string is compared against fixed codes: 1, 2 and 3 for the listed groups,
		// with 4 as the result for a null operator or any other code.
		String operator = telManager.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				// 中国移动
				return 1;
			} else if (operator.equals("46001")) {
				// 中国联通
				return 2;
			} else if (operator.equals("46003")) {
				// 中国电信
				return 3;
			}
		}
		return 4;
	}

	/**
	 * Reads a string meta-data value from the manifest and strips the first "game:" it contains,
	 * so "game:1001" becomes "1001". Bundle.getString returns null for non-string values such as
	 * bare numbers, and that null is returned as is.
	 */
	public static String getAppMetaData(String name) {
		String value = null;
		try {
			Context mContext = CrashApplication.getInstance();
			PackageManager mPackageManager = mContext.getPackageManager();
			String pkgname = mContext.getPackageName();
			ApplicationInfo info = mPackageManager.getApplicationInfo(pkgname, PackageManager.GET_META_DATA);
			value = info.metaData.getString(name);
			if (!TextUtils.isEmpty(value)) {
				// replaceFirst takes a regular expression, but "game:" has no special characters,
				// so it matches literally.
				value = value.replaceFirst("game:", "");
			}
			Log.i("Context", "value:" + value);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Same lookup as getAppMetaData but returns the raw value with no prefix stripping.
	 */
	public static String getAppMetaData1(String name) {
		String value = null;
		try {
			Context mContext = CrashApplication.getInstance();
			PackageManager mPackageManager = mContext.getPackageManager();
			String pkgname = mContext.getPackageName();
			ApplicationInfo info = mPackageManager.getApplicationInfo(pkgname, PackageManager.GET_META_DATA);
			value = info.metaData.getString(name);
			Log.i("Context", "value:" + value);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return value;
	}

	/**
	 * Builds the same installer intent that installAssetsApk starts, leaving the caller to start
	 * it.
	 */
	public static Intent getInstallIntent(File installApk) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(installApk), "application/vnd.android.package-archive");
		return intent;

	}

	/**
	 * Ensures the parent directories exist, then creates the file empty only if it is missing; an
	 * existing file keeps its contents. A path with no parent skips directory creation.
	 */
	public static void createFile(File f) throws IOException {
		File path = f.getParentFile();
		if (path != null && path.exists()) {
			if (!f.exists()) {
				f.createNewFile();
			}
			return;
		} else {
			// 父目录不存在时先创建目录
			if (path != null) {
				path.mkdirs();
			}
			if (!f.exists()) {
				f.createNewFile();
			}
		}
	}

	// 创建桌面快捷方式
	public static void createShortCut(int iconRes, int appNameRes) {
		// 快捷方式名称
		Context mcontext = CrashApplication.getInstance();
		String shortcutName = mcontext.getResources().getString(appNameRes);

		// 是否已存在快捷方式
		if (hasShortcut(shortcutName)) {

			// Removing first, together with duplicate=false below, keeps repeated calls from
			// stacking identical icons on launchers that honour these extras.
			deleteShortCut(shortcutName);

		}
		// 启动应用程序时的activity，即程序的入口activity
		// 根据快捷方式名称和launcherActivity构建intent
		Intent shortcutintent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		// 是否允许重复创建
		shortcutintent.putExtra("duplicate", false);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);

		Parcelable icon = Intent.ShortcutIconResource.fromContext(mcontext, iconRes);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
		Intent launcherIntent = new Intent(mcontext, StartActivity.class);
		launcherIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		launcherIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);

		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		// 发送广播
		mcontext.sendBroadcast(shortcutintent);
	}

	/**
	 * Broadcasts the launcher's uninstall-shortcut action for the given title, with a
	 * MAIN/LAUNCHER intent that points at StartActivity.
	 */
	public static void deleteShortCut(String shortcutName) {
		Context mcontext = CrashApplication.getInstance();
		Intent shortcut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
		// 指定当前的Activity为快捷方式启动的对象
		Intent launcherIntent = new Intent();
		launcherIntent.setClass(mcontext, StartActivity.class);
		launcherIntent.setAction(Intent.ACTION_MAIN);
		launcherIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launcherIntent);
		mcontext.sendBroadcast(shortcut);
	}

	// 检测快捷启动方式是否存在
	public static boolean hasShortcut(String shortcutName) {
		String url;
		Context mcontext = CrashApplication.getInstance();
		boolean result = false;
		if (android.os.Build.VERSION.SDK_INT < 8) {
			url = "content://com.android.launcher.settings/favorites?notify=true";
		} else {
			url = "content://com.android.launcher2.settings/favorites?notify=true";
		}
		Uri CONTENT_URI = Uri.parse(url);
		Cursor c = mcontext.getContentResolver().query(CONTENT_URI, null, "title=?", new String[] { shortcutName }, null);
		if (c != null && c.getCount() > 0) {
			result = true;
		}
		if (c != null) {
			c.close();
		}
		return result;
	}

	/**
	 * 判断服务是否运行
	 * 
	 * @param cls
	 * @return Boolean
	 */
	public static boolean checkServiceIsWork(Class<?> cls) {
		Context mcontext = CrashApplication.getInstance();
		final ActivityManager activityManager = (ActivityManager) mcontext.getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		final ArrayList<RunningServiceInfo> services = (ArrayList<RunningServiceInfo>) activityManager.getRunningServices(30);

		for (int i = 0; i < services.size(); i++) {
			if (services.get(i).service.getClassName().equals(cls.getName())) {
				return true;
			}
		}
		return false;
	}

	// 判断是否是游戏界面
	public static boolean isGameView() {
		Activity act = Database.currentActivity;
		// instanceof is false for null, so this is false while no current activity is recorded.
		return act instanceof IGameView;
	}

	/**
	 * Adds the pair to the "/"-separated list stored under "acount"; for example, saving b/2 onto
	 * "a|1" gives "a|1/b|2".
	 */
	public static void saveAccount(String account, String password) {
		String saveAccPwd = account + "|" + password;
		String localAccount = null;
		SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("local_accounts", Context.MODE_PRIVATE);
		localAccount = preferences.getString("acount", null);

		if (localAccount != null) {
			// whole entries only: one may be part of a longer one
			if (!("/" + localAccount + "/").contains("/" + saveAccPwd + "/")) {
				localAccount += '/' + saveAccPwd;
			} else {
				// The pair is already present. When it is also the first entry, a copy is appended
				// only if no later entry equals it. When it is present but not first, the stored
				// string is written back unchanged.
				String[] accountItems = localAccount.split("/");
				if (accountItems[0].equals(saveAccPwd)) {// 最新的密码和最开头的相同
					int count = 0;// 记录本次登录的帐号是否存在与已保存的帐号列表

					for (int i = 1; i < accountItems.length; i++) {
						if (saveAccPwd.equals(accountItems[i])) {
							count++;
						}
					}
					if (count == 0) {// 不存在，则保存帐号
						localAccount += '/' + saveAccPwd;
					}
				}
			}
		} else {
			// The first saved pair is stored alone, with no leading separator, which removeAccount
			// relies on.
			localAccount = saveAccPwd;
		}

		Log.d("saveLoginAccount", "保存账号:" + account);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("acount", localAccount);
		// commit writes synchronously, so the list is on disk before the method returns.
		editor.commit();
	}

	/**
	 * Returns the raw "/"-separated list, or null when nothing was ever saved or the last account
	 * was removed.
	 */
	public static String getAccount() {
		SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("local_accounts", Context.MODE_PRIVATE);
		return preferences.getString("acount", null);
	}

	/**
	 * Returns the whole "account|password" entry, not the password alone, for the first entry that
	 * begins with userAccount plus "|". The "|" keeps "ab" from matching an "abc|..." entry.
	 * Returns null when nothing is stored or nothing matches.
	 */
	public static String getUserPwd(String userAccount) {
		String allAccount = getAccount();
		if (allAccount == null) {
			return null;
		}

		String[] accounts = allAccount.split("/");
		if (accounts != null) {
			for (String acc : accounts) {
				if (acc.startsWith(userAccount + "|")) {
					return acc;
				}
			}
			return null;
		} else
			return null;
	}

	// 1为wifi,2为2g,3为3g,0为未获取到
	public static int getNetWorkType() {
		try {
			TelephonyManager tm = (TelephonyManager) CrashApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			if (isWifiActive()) {
				return 1;
			}
			int nType = tm.getNetworkType();
			switch (nType) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
				return 2;
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
				return 3;
			}
		} catch (Exception err) {
		}
		return 0;
	}

	// 检查WIFI连接是否有效。
	public static boolean isWifiActive() {
		boolean network = false;
		ConnectivityManager cm = (ConnectivityManager) CrashApplication.getInstance().getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm != null) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (info != null) {
				for (int i = 0; i < info.length; i++) {
					// Matches on the type name "WIFI" and on isConnected, so a network that is
					// only connecting does not count.
					if (info[i].getTypeName().equals("WIFI") && info[i].isConnected()) {
						network = true;
						break;
					}
				}
			}
		}
		return network;
	}

	/**
	 * Removes the first stored entry whose account part equals userAccount. Examples: removing "b"
	 * from "a|1/b|2" gives "a|1", and removing "a" gives "b|2".
	 */
	public static void removeAccount(String userAccount) {
		SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("local_accounts", Context.MODE_PRIVATE);
		String accounts = preferences.getString("acount", null);

		if (accounts != null) {
			String[] str = accounts.split("/");
			for (int i = 0; i < str.length; i++) {
				int index = str[i].indexOf("|");
				String account = str[i].substring(0, index);
				if (userAccount.equals(account)) {// 找到该账号则将其移除
					SharedPreferences.Editor editor = preferences.edit();
					// With a single entry, putting null removes the key entirely, so getAccount
					// returns null afterwards.
					if (1 == str.length) {
						editor.putString("acount", null);
					} else {
						// the first entry has no "/" before it
						String s = i == 0 ? accounts.substring(str[0].length() + 1) : accounts.replace("/" + str[i], "");
						editor.putString("acount", s);
					}
					editor.commit();
					// Stops after the first match, so an account stored more than once loses only
					// its first entry per call.
					break;
				}
			}
		}
	}

	/**
	 * Reads a flag kept in the same preferences file as the account list; it defaults to false.
	 */
	public static boolean isBindAccount() {
		SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("local_accounts", Context.MODE_PRIVATE);
		return preferences.getBoolean("local_accounts_is_bind", false);
	}

	/**
	 * Sets the flag to true; nothing in this class sets it back to false.
	 */
	public static void bindAccount() {
		SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences("local_accounts", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("local_accounts_is_bind", true);
		editor.commit();
	}

	/**
	 * True when the last accepted click was under 5000 ms ago. Only accepted calls, which return
	 * false, move lastClickTime, so rapid repeats never extend the window. Accepted at t=0, a call
	 * at 3000 returns true, and a call at 6000 returns false and resets the mark to 6000. A zero
	 * or negative gap is also accepted.
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean result;
		if (0 < timeD && timeD < 5000) {
			result = true;
		} else {
			lastClickTime = time;
			result = false;
		}
		return result;
	}

	/**
	 * Same rule with a caller-chosen window in milliseconds; the long gap is widened to float for
	 * the comparison.
	 */
	public static boolean isFastDoubleClick(float delay) {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		boolean result;
		if (0 < timeD && timeD < delay) {
			result = true;
		} else {
			lastClickTime = time;
			result = false;
		}
		return result;
	}

	/**
	 * Tries ANDROID_ID, then the telephony device ID, then a value saved earlier under
	 * "local_phone_tag", then the Wi-Fi MAC. When all are empty it makes a timestamp plus a random
	 * number. The first non-empty value wins.
	 */
	public static String getAndroidId() {
		String id = "";
		Context context = CrashApplication.getInstance();
		id = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		if (TextUtils.isEmpty(id)) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
			if (TextUtils.isEmpty(id)) {
				id = getSharedValue("local_phone_tag");
				if (TextUtils.isEmpty(id)) {
					id = getNetWorkMac();
					if (TextUtils.isEmpty(id)) {
						SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddhhmmss");
						String merTime = sdf.format(new Date());
						// The random part lies in 0..999999 and is not zero-padded, so the
						// generated ID varies in length.
						id = merTime + (int) (Math.random() * 1000000) + "";
					}
					// Saves whichever of the MAC or the generated value was used, so later calls
					// return it from the shared value before reaching the MAC or random steps.
					addSharedValue("local_phone_tag", id);
				}
			}
		}

		return id;
	}

	/**
	 * Resolves a host name to its address text and falls back to the input when the lookup fails
	 * or yields an empty string. Setting the security property changes the positive DNS cache time
	 * to 15 seconds for the whole process, not just this call.
	 */
	public static String getHostIp(String hostUrl) {
		String result = hostUrl;
		try {
			Security.setProperty("networkaddress.cache.ttl", "15");
			InetAddress address = InetAddress.getByName(hostUrl);
			if (address != null) {
				result = address.getHostAddress();
				if (TextUtils.isEmpty(result))
					result = hostUrl;
			}
		}
		// unknown host exception
		catch (Exception e) {

		}
		return result;
	}

	/**
	 * Each key gets its own preferences file named after the key, with the value stored under that
	 * same key; getSharedValue reads it back the same way.
	 */
	public static void addSharedValue(String key, String value) {
		SharedPreferences preferences = CrashApplication.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String getSharedValue(String key) {
		return CrashApplication.getInstance().getSharedPreferences(key, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * 获取系统可用内存
	 */

	public static String getAvailMemory() {
		// Reports the system's available RAM as a human-readable size string produced by
		// Formatter.
		ActivityManager am = (ActivityManager) CrashApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE);
		MemoryInfo mi = new MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(CrashApplication.getInstance().getBaseContext(), mi.availMem);
	}

	/**
	 * 获取系统总内存
	 */
	public static String getTotalMemory() {
		// 系统内存信息文件
		String memInfoPath = "/proc/meminfo";
		String line;
		long initial_memory = 0L;
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader reader = new BufferedReader(fileReader, 8192);

			line = reader.readLine();
			String[] fields = line.split("\\s+");
			for (String num : fields) {
				// Logs each split field, with the whole line used as the log tag.
				Log.i(line, num + "\t");
			}
			initial_memory = (Integer.valueOf(fields[1])).intValue() * 1024L;
			reader.close();
		} catch (IOException e) {
		}
		return Formatter.formatFileSize(CrashApplication.getInstance().getBaseContext(), initial_memory);
	}

	/**
	 * 程序运行内存。
	 */
	public static String getProUseMemory() {
		Context mContext = CrashApplication.getInstance();
		Runtime myRun = java.lang.Runtime.getRuntime();
		// Labels the VM's current heap size as used memory, followed by the heap ceiling and the
		// free part of the current heap.
		String strTotal = "\n已用内存：" + Formatter.formatFileSize(mContext, java.lang.Runtime.getRuntime().totalMemory());
		String strMax = "，最大内存：" + Formatter.formatFileSize(mContext, myRun.maxMemory());
		String strFree = "，可用内存：" + Formatter.formatFileSize(mContext, myRun.freeMemory());
		return strTotal + strMax + strFree;
	}

	/**
	 * 获取ROM剩余内存
	 */
	public static long getRomMemory() {

		// Free space on the data partition in decimal megabytes: 250,000 free blocks of 4096 bytes
		// give 1,024,000,000 bytes, which returns 1024.
		final File path = Environment.getDataDirectory();

		final StatFs stat = new StatFs(path.getPath());

		final long blockSize = stat.getBlockSize();

		final long availableBlocks = stat.getAvailableBlocks();

		// blockSize is a long, so the product is computed in long arithmetic before dividing.
		return availableBlocks * blockSize / 1000000;

	}

	/**
	 * 获取ROM总量
	 */
	public static long getTotalInternalMemorySize() {
		// Returns total bytes on the data partition with no unit conversion, unlike getRomMemory.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks * blockSize;
	}

	// 获取当前时间的小时与分钟
	public static String getTimeShort() {
		// "HH" gives 24-hour time, such as "14:05".
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date currentTime = new Date();
		return formatter.format(currentTime);
	}

	/**
	 * Chooses one of four in-game avatar drawables by landlord flag and gender. Gender 0 selects
	 * the women's image and any other value the men's. The drawable then goes through
	 * ImageUtil.getRightHead with isRight before it is set on the view.
	 */
	public static void setHead(ImageView IconImg, int gender, boolean isDizhu, boolean isRight) {
		if (isDizhu) {
			if (gender == 0) {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.women_landowners_item, true), isRight));

			} else {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.man_landowners_item, true), isRight));

			}

		} else {

			if (gender == 0) {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.women_farmers_item, true), isRight));

			} else {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.man_farmers_item, true), isRight));

			}

		}
	}

	/**
	 * Same selection as setHead but with the four end-of-game images.
	 */
	public static void setEndHead(ImageView IconImg, int gender, boolean isDizhu, boolean isRight) {
		if (isDizhu) {
			if (gender == 0) {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.dizhu_women, true), isRight));

			} else {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.dizhu_men, true), isRight));

			}

		} else {

			if (gender == 0) {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.nongming_women, true), isRight));

			} else {
				IconImg.setImageDrawable(ImageUtil.getRightHead(
						ImageUtil.getResDrawable(com.lorbetec.ddzdj.R.drawable.nongming_men, true), isRight));

			}

		}
	}

	// 获取倒计时文本，剩余秒数向上取整到分钟
	public static String getCountDown(long time) {
		long times = time;
		String result = "倒计时：";
		if (1 * 24 * 60 * 60 <= times) {
			long day = times / (24 * 60 * 60);
			times = times % (24 * 60 * 60);
			result = result + day + "天";
		}
		if (1 * 60 * 60 <= times) {
			long hour = times / (60 * 60);
			times = times % (60 * 60);
			result = result + hour + "时";
		}
		long minute = 0l;
		if (1 * 60 <= times) {
			minute = times / 60;
			times = times % 60;

		}
		if (times > 0) {
			minute += 1l;
		}
		if (0 != minute)
			result = result + minute + "分";
		return result;
	}

	/**
	 * Starts the package's launcher activity in a new task. When the package has no launch intent,
	 * the resulting exception is swallowed and nothing opens.
	 */
	public static void openApp(String packageName) {
		try {
			Intent startIntent = CrashApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
			startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			CrashApplication.getInstance().startActivity(startIntent);
		} catch (Exception e) {

		}
	}

	// 发送短信处理，添加到已发送
	public static void sendSMS(String phoneNumber, String message) {
		// Messages over 70 characters are split with divideMessage and sent part by part, each
		// reusing the same sent and delivered PendingIntents. The text is then recorded in the
		// sent-SMS provider through Database.currentActivity, which must be set.
		SmsManager sms = SmsManager.getDefault();
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		// 短信是否发送成功的PendingIntent
		PendingIntent sentPI = PendingIntent.getBroadcast(CrashApplication.getInstance(), 0, sentIntent, 0);
		Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
		// 短信是否接收成功的PendingIntent
		PendingIntent deliverPI = PendingIntent.getBroadcast(CrashApplication.getInstance(), 0, deliverIntent, 0);
		if (message.length() > 70) {
			ArrayList<String> list = sms.divideMessage(message);
			for (String smsMessage : list)
				sms.sendTextMessage(phoneNumber, null, smsMessage, sentPI, deliverPI);
		} else {
			sms.sendTextMessage(phoneNumber, null, message, sentPI, deliverPI);
		}
		ContentValues values = new ContentValues();
		// The record uses the send time in milliseconds, marks it unread, and stores the full
		// unsplit message body.
		values.put("date", System.currentTimeMillis());
		values.put("read", 0);
		values.put("type", 1);// 1isSend
		values.put("address", phoneNumber);
		values.put("body", message);// 短信内容
		Database.currentActivity.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
	}

	public static void startScaleAnim(RelativeLayout view, Context context) {
		// Plays the scale animation on the view; the listener is attached after the start and
		// every callback is empty.
		final Animation animation = AnimationUtils.loadAnimation(context, R.anim.my_scale_action2);

		view.startAnimation(animation);
		animation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
			}
		});

	}

	public static boolean isRunningForeground() {
		Context context = CrashApplication.getInstance();
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		// Takes the top activity of the most recent task and compares its package with this app's;
		// a match means the app is in front.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

		String currentPackageName = cn.getPackageName();

		if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {

			return true;

		}

		return false;

	}

	/**
	 * Joins year, month and day with no zero padding, so month 3 and day 5 give a string ending
	 * "35".
	 */
	public static String getNowDate() {
		Calendar cal = Calendar.getInstance();
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DATE);
		return "" + year + month + day;
	}

	/**
	 * Writes the bundled share image under the cache path, using saveImageToData with the same
	 * path when external storage is not mounted. It then sends it with ACTION_SEND to an explicit
	 * component in another package. startActivity is not wrapped, so an ActivityNotFoundException
	 * reaches the caller when that package is absent.
	 */
	public static void shareApp() {
		String cachePath = Environment.getExternalStorageDirectory().getPath() + "/com.lorbetec/cache/";
		Bitmap tempBitmap = ImageUtil.getBitmapFromResources("i3game_share");
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist)
			ImageUtil.saveImageToSdCard(cachePath + "i3game_share.png", tempBitmap);
		else
			ImageUtil.saveImageToData(cachePath + "i3game_share.png", tempBitmap);
		Intent shareIntent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		shareIntent.setComponent(comp);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		String path = cachePath + "i3game_share.png";

		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CrashApplication.getInstance().startActivity(shareIntent);
	}

	/**
	 * Shares cutpic_share.png from the external cache path. It expects savePic, usually through
	 * shoot, to have written that file first.
	 */
	public static void shareCutApp() {
		String cachePath = Environment.getExternalStorageDirectory().getPath() + "/com.lorbetec/cache/";
		Intent shareIntent = new Intent();
		ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
		shareIntent.setComponent(comp);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("image/*");
		String path = cachePath + "cutpic_share.png";

		shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		CrashApplication.getInstance().startActivity(shareIntent);
	}

	/**
	 * 对当前屏幕截图
	 */
	public static Bitmap takeScreenShot(Activity activity) {
		Bitmap bitmap = null;
		try {
			// View是你需要截图的View
			View view = activity.getWindow().getDecorView();
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap b1 = view.getDrawingCache();

			// 获取状态栏高度
			android.graphics.Rect frame = new android.graphics.Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			System.out.println(statusBarHeight);

			int width = activity.getWindowManager().getDefaultDisplay().getWidth();
			int height = activity.getWindowManager().getDefaultDisplay().getHeight();
			// 去掉状态栏
			bitmap = Bitmap.createBitmap(b1, 0, statusBarHeight, width - 1, height - 1 - statusBarHeight);
			view.destroyDrawingCache();
			if (b1 != null) {
				// The cached capture is recycled once the cropped copy exists, and only the copy
				// is returned.
				b1.recycle();
			}
		} catch (Exception ex) {
			bitmap = null;

		}
		return bitmap;
	}

	/**
	 * 保存截图
	 */
	public static void savePic(Bitmap bm, String strFileName) {
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		Log.i("wxshare", "SD卡是否存在：" + sdCardExist);

		if (sdCardExist) {
			ImageUtil.saveImageToSdCard(Environment.getExternalStorageDirectory().getPath() + "/com.lorbetec/cache/cutpic_share.png", bm);
		} else {
			ImageUtil.saveImageToData(strFileName, bm);
		}
	}

	/**
	 * Screenshot then save, with every exception swallowed; a null screenshot is passed straight
	 * to savePic.
	 */
	public static void shoot(Activity a) {
		try {
			ActivityUtils.savePic(ActivityUtils.takeScreenShot(a), "cutpic_share.png");
		} catch (Exception e) {
		}

	}

	/**
	 * Picks a daily tier from today's play count: up to 10, up to 20, then up to 40. Past 40 it
	 * uses the all-time count with tiers of 20, 50, 100, 200 and 500. Past 500 it shows a
	 * completion message with an empty rate. A daily count of 15 gives "15/20"; a daily 45 with a
	 * total of 120 gives "120/200".
	 */
	public static Task getTask() {
		Task task = new Task();
		String[] todayTaskText = new String[] { "今日游戏10局,获得金币300，现在状态: ", "今日游戏20局,获得金币500，现在状态:",
				"今日游戏40局,获得金币1000，现在状态:" };
		String[] allTaskText = new String[] { "游戏20局,获得金币200，现在状态:", "游戏50局,获得金币500，现在状态:", "游戏100局,获得金币1000,现在状态:",
				"游戏200局获得金币2000,现在状态:", "游戏500局,获得金币1000,现在状态：" };
		ddzManager_UserAccount userData = com.pelbetro.androidddz.function.DdzJniFunction.ddzProjectmanager_GetPlayEndAccount();
		int rate = userData.m_PlayCount;
		if (rate <= 10) {
			// 今日游戏10局,获得金币300，现在状态:
			task.setTips(todayTaskText[0]);
			task.setRate(rate + "/" + 10);
		} else if (rate > 10 && rate <= 20) {
			// 今日游戏20局,获得金币500，现在状态:
			task.setTips(todayTaskText[1]);
			task.setRate(rate + "/" + 20);
		} else if (rate > 20 && rate <= 40) {
			// 今日游戏40局,获得金币1000，现在状态:
			task.setTips(todayTaskText[2]);
			task.setRate(rate + "/" + 40);
		} else {

			int allRate = userData.m_AllPlayCount;
			if (allRate <= 20) {
				// 游戏20局,获得金币200，现在状态:
				task.setTips(allTaskText[0]);
				task.setRate(allRate + "/" + 20);
			} else if (allRate > 20 && allRate <= 50) {
				// 游戏50局,获得金币500，现在状态:
				task.setTips(allTaskText[1]);
				task.setRate(allRate + "/" + 50);
			} else if (allRate > 50 && allRate <= 100) {
				// 游戏100局,获得金币1000,现在状态:
				task.setTips(allTaskText[2]);
				task.setRate(allRate + "/" + 100);
			} else if (allRate > 100 && allRate <= 200) {
				// 游戏200局获得金币2000,现在状态:
				task.setTips(allTaskText[3]);
				task.setRate(allRate + "/" + 200);
			} else if (allRate > 200 && allRate <= 500) {
				// 游戏500局,获得金币1000,现在状态：
				task.setTips(allTaskText[4]);
				task.setRate(allRate + "/" + 500);
			} else {
				task.setTips("今日任务已经完成，可以去其他场试试！");
				task.setRate("");
			}
		}
		return task;
	}

	/**
	 * Looks up the hidden setMobileDataEnabled(boolean) by reflection and invokes it. A lookup or
	 * invoke failure, such as NoSuchMethodException on a platform without that method, is thrown
	 * to the caller.
	 */
	public static void toggleGprs(boolean isEnable) throws Exception {
		ConnectivityManager connManager = (ConnectivityManager) CrashApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		Class cmClass = connManager.getClass();
		Class[] argClasses = new Class[1];
		argClasses[0] = boolean.class;

		// 反射ConnectivityManager中hide的方法setMobileDataEnabled，可以开启和关闭GPRS
		Method method = cmClass.getMethod("setMobileDataEnabled", argClasses);
		method.invoke(connManager, isEnable);
	}
}
