/*
 * Runnable that turns one init or plugin-update event from PayManager into calls on its listener,
 * chosen by the numeric type given to the constructor.
 */
package com.mitatec.pay;

import com.mitatec.pay.huafubao.HuafubaoHelper;

/**
 * 初始化回调
 * 
 */
final class InitCallbackTask implements Runnable {
	final PayManager manager;
	final int type; // 0：init fail, 1: init finished, 2: update start, 3: update end
	final String message;

	InitCallbackTask(PayManager manager, int type, String message) {
		this.manager = manager;
		this.type = type;
		this.message = message;
	}

	@Override
	public final void run() {
		switch (type) {
		case 0:
			manager.listener.onInitFinish(0, message);
			break;

		case 1:
			// Success is reported only when the loader is ready and not yet initialized, and
			// prepare runs before the listener hears of it; any other state reports failure with
			// the stored message.
			if (manager.loader.isReady() && !manager.loader.initialized) {
				manager.loader.prepare();
				// 初始化成功
				manager.listener.onInitFinish(1, null);
			} else {
				// 初始化失败
				manager.listener.onInitFinish(0, message);
			}
			break;

		// 开始更新 插件
		case 2:
			// A true return from onUpdateStart means the listener has handled it; only false makes
			// HuafubaoHelper start its update using the loader's path.
			if (!manager.listener.onUpdateStart()) {
				HuafubaoHelper.getInstance().startUpdate(manager.loader.path);
			}
			break;

		// 结束更新 插件
		case 3:
			if (!manager.listener.onUpdateEnd()) {
				HuafubaoHelper.getInstance().endUpdate();
			}
			break;
		}
	}

};
