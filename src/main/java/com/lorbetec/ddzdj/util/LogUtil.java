/*
 * Wraps android.util.Log. err and logE always write error logs; logI and logD write only when
 * their constant comparison holds, which it never does.
 */
package com.lorbetec.ddzdj.util;

import android.util.Log;

/**
 * 日志处理类
 */
public class LogUtil {
	
	public static void err(String tag, Throwable t) {
		// Concatenating with "" turns a null tag into "null".
		Log.e("LogUtil", "" + tag, t);
	}

	// 调试日志开关，当前关闭
	public static void logI(String className,String msg){
		
		if ("2".equals("1")) {
			Log.i(className, msg);
		}
	}

	public static void logD(String className,String msg){
		if ("2".equals("1")) {
			Log.d(className, msg);
		}
	}

	public static void logE(String className,String msg){
		Log.e(className, msg);
	}

}
