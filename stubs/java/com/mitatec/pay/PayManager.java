package com.mitatec.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mitatec.pay.plugin.PluginListener;
import com.mitatec.pay.plugin.PluginManager;

/**
 * Stand-in for the pay plug-in's manager (the billing plug-in can't be had here): it loads the
 * plug-in through PluginManager and hands each status to InitCallbackTask on the main thread.
 */
public class PayManager implements PluginListener {
	final IInitListener listener;
	final Loader loader;
	private final Handler handler = new Handler(Looper.getMainLooper());

	PayManager(Context context, IInitListener listener) {
		this.listener = listener;
		this.loader = new Loader(context.getFilesDir() + "/plugin.apk");
	}

	void start(Context context) {
		PluginManager.create(AppTache.PLUGIN_ASSET).start(context, this);
	}

	@Override
	public void notifyStatus(int status, String message) {
		handler.post(new InitCallbackTask(this, status, message));
	}

	static final class Loader {
		final String path;
		boolean initialized;

		Loader(String path) {
			this.path = path;
		}

		boolean isReady() {
			PluginManager manager = PluginManager.getInstance();
			return manager != null && manager.isLoaded();
		}

		void prepare() {
			initialized = true;
		}
	}
}
