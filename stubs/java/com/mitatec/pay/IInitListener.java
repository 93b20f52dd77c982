package com.mitatec.pay;

/**
 * Stand-in for the pay plug-in's init callback (the plug-in can't be had here).
 * onUpdateStart/onUpdateEnd return false to let the plug-in show its own update progress.
 */
public interface IInitListener {
	boolean onUpdateStart();

	boolean onUpdateEnd();

	void onInitFinish(int result, String description);
}
