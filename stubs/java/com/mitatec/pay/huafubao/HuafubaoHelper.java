package com.mitatec.pay.huafubao;

import android.util.Log;

/**
 * Stand-in for the pay plug-in's update notice (the billing plug-in can't be had here): it notes
 * which plug-in file is being updated and logs the start and end.
 */
public class HuafubaoHelper {
	private static final HuafubaoHelper instance = new HuafubaoHelper();
	private String updating;

	public static HuafubaoHelper getInstance() {
		return instance;
	}

	public void startUpdate(String path) {
		updating = path;
		Log.d("HuafubaoHelper", "update start " + path);
	}

	public void endUpdate() {
		Log.d("HuafubaoHelper", "update end " + updating);
		updating = null;
	}
}
