/*
 * Background job that PluginManager.start runs: it checks or updates the plugin file, loads it,
 * hands the plugin's resources, package info and the host class loader to the plugin's
 * PluginBundle.setInstance, and then reports the outcome once through the listener.
 */
package com.mitatec.pay.plugin;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class PluginStartTask implements Runnable {
	final Context context;
	final PluginListener listener;
	final PluginManager manager;

	PluginStartTask(PluginManager manager, Context context,
			PluginListener listener) {
		this.manager = manager;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public final void run() {

		// When checkPlugin returns false it has already set errorMessage, so loading is skipped
		// and failure is reported with that message.
		if (manager.checkPlugin(context)) {
			try {
				manager.loadPlugin(context);
				// hand the plugin resources and host class loader to the plugin bundle
				Class<?> bundleClass = manager.classLoader
						.loadClass("com.mitatec.pay.impl.PluginBundle");
				Method setInstance = bundleClass.getDeclaredMethod("setInstance",
						Resources.class, PackageInfo.class, ClassLoader.class);
				setInstance.invoke(bundleClass, manager.resources,
						manager.packageInfo, context.getClassLoader());
				// Set only after every reflective step succeeded; any caught exception leaves it
				// false.
				manager.loaded = true;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
			// a failed load reports its own cause, not an earlier step's
			if (!manager.loaded) {
				manager.errorMessage = "SDK初始化异常，插件加载失败";
			}
		}

		// On success errorMessage is passed too, so it can still carry a failed-update message
		// from checkPlugin.
		if (manager.loaded) {
			listener.notifyStatus(1,
					manager.errorMessage);
		} else {
			listener.notifyStatus(0,
					manager.errorMessage);
		}

		// Cleared only after the listener is notified, so a start call made during notifyStatus
		// starts no second thread.
		manager.loading = false;
	}

};
