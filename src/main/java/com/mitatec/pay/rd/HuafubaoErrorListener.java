/*
 * Error listener for the Huafubao payment flow that maps each error code to a report code, sends
 * that code and the message to the plugin's HuaFuBaoImpl.requestStaticHfbReport through the plugin
 * class loader, and always finishes the owning activity.
 */
package com.mitatec.pay.rd;

import com.mitatec.pay.plugin.PluginManager;
import com.umpay.huafubao.HuafubaoListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 将activity移除
 * 
 */
final class HuafubaoErrorListener implements HuafubaoListener {

	final Rd1Activity activity;

	HuafubaoErrorListener(Rd1Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onError(int code, String msg) {
		// The finally block finishes the activity on every exit, including when an uncaught
		// exception leaves the method.
		try {
			boolean result=false;
			String error;
			// map the error code to the report code
			switch (code) {
			case 1:
				error="210002";
				break;
			case 2:
				error="210003";
				break;
			case 4:
				error="210004";
				break;
			case 5:
				error="210005";
				result=true;
				break;
			case 6:
				error="210001";
				result=true;
				break;
			case 7:
				error="210006";
				result=true;
				break;
			default:
				error="210995";
				break;
			}
			try {
				// The report class is reached through the plugin class loader; reflection failures
				// are only printed, so the return value is the same whether or not the report was
				// sent.
				PluginManager manager = PluginManager.getInstance();
				Class<?> implClass = manager.getClassLoader()
						.loadClass("com.mitatec.pay.rd.HuaFuBaoImpl");
				Method method = implClass.getDeclaredMethod(
						"requestStaticHfbReport", String.class,
						String.class);
				method.invoke(implClass, new Object[] { error, msg });

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
			return result;
		} finally {
			activity.finish();
		}

	}
};
