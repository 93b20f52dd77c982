package com.lorbetec.ddzdj.common.upgrade;

import android.content.Context;
import android.os.Handler;

import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.common.exception.CrashApplication;
import com.lorbetec.ddzdj.ui.dialog.UpdateDialog;
import com.lorbetec.ddzdj.util.ActivityUtils;
import com.lorbetec.ddzdj.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's own update: the version check at start, the update dialog in the hall and the download
 * of the new package.
 */
public class UpdateUtils {
	private static volatile Thread downloadThread;

	/**
	 * Asks the update server (url ends in "?") for the newest version of the game. The answer is
	 * JSON: {"versionCode":int, "versionName":"", "force":"true|false", "url":"", "content":[""]}.
	 * Fills UPVersion and returns true when that version is newer than the installed one.
	 */
	public static boolean checkNewVersion(String url, String gameCode, String channel, String packageName) {
		try {
			String query = "game=" + URLEncoder.encode(gameCode, "UTF-8") + "&channel="
					+ URLEncoder.encode(channel, "UTF-8") + "&package=" + URLEncoder.encode(packageName, "UTF-8")
					+ "&version=" + ActivityUtils.getVersionCode();
			HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url + query));
			if (response.getStatusLine().getStatusCode() != 200) {
				return false;
			}
			JSONObject json = new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
			List<String> content = new ArrayList<String>();
			JSONArray lines = json.optJSONArray("content");
			for (int i = 0; lines != null && i < lines.length(); i++) {
				content.add(lines.getString(i));
			}
			UPVersion.content = content;
			UPVersion.url = json.optString("url");
			UPVersion.versionName = json.optString("versionName");
			UPVersion.force = json.optString("force", "false");
			UPVersion.versionCode = json.getInt("versionCode");
			return UPVersion.versionCode > Integer.parseInt(ActivityUtils.getVersionCode());
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Shows the update dialog, unless the user asked for no more tips about this version; then the
	 * notice chain starts right away, as the dialog's buttons would start it.
	 */
	public static void newVersionTip(Handler handler) {
		int skipped = CrashApplication.getInstance().getSharedPreferences("updatecode", Context.MODE_PRIVATE)
				.getInt("version", 0);
		if (skipped == UPVersion.versionCode && !"true".equals(UPVersion.force)) {
			DialogUtils.showNotice(handler);
			return;
		}
		new UpdateDialog(UPVersion.content, Database.currentActivity, handler) {
			@Override
			public void okClick() {
				downLoadNewVersion(UPVersion.url);
			}
		}.show();
	}

	/** Downloads the new package on its own thread, then hands it to the installer; a failed download is told. */
	private static synchronized void downLoadNewVersion(final String url) {
		if (downloadThread != null) {
			return;
		}
		Database.UPDATING = true;
		downloadThread = new Thread() {
			public void run() {
				File apk = new File(ActivityUtils.getStoragePath(), "com.lorbetec/ddzdj_update.apk");
				try {
					HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
					if (response.getStatusLine().getStatusCode() != 200) {
						DialogUtils.mesToastTip("下载失败！");
						return;
					}
					InputStream in = response.getEntity().getContent();
					ActivityUtils.createFile(apk);
					FileOutputStream out = new FileOutputStream(apk);
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0 && !isInterrupted()) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					if (!isInterrupted()) {
						CrashApplication.getInstance().startActivity(ActivityUtils.getInstallIntent(apk));
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					Database.UPDATING = false;
					downloadThread = null;
				}
			}
		};
		downloadThread.start();
	}

	/** Stops a running download when the game quits. */
	public static void stopDownLoadNewVersionSev(Context context) {
		Thread t = downloadThread;
		if (t != null) {
			t.interrupt();
		}
	}
}
