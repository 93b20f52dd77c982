package com.mitatec.pay.plugin;

/**
 * Stand-in for the pay plug-in's status callback (the billing plug-in can't be had here).
 * Status: 0 load failed, 1 loaded, 2 update start, 3 update end.
 */
public interface PluginListener {
	void notifyStatus(int status, String message);
}
