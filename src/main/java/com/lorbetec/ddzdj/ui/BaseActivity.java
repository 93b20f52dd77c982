package com.lorbetec.ddzdj.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.ActivityPool;
import com.lorbetec.ddzdj.util.MultiScreenTool;
import com.pelbetro.androidddz.function.DdzJniFunction;

/**
 * Parent of the game's screens: makes each the current activity before its layout is inflated,
 * keeps it in the ActivityPool and gives it the screen tool.
 */
public class BaseActivity extends Activity {
	/** 0 once the native engine is ready; the start screen waits for it. */
	public static int initBack = DdzJniFunction.ddzProjectInit();
	protected MultiScreenTool mst = MultiScreenTool.singletonHorizontal();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Database.currentActivity = this;
		ActivityPool.add(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Back on this screen, so dialogs and callbacks find it again
		Database.currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		ActivityPool.remove(this);
		super.onDestroy();
	}

	public void finishSelf() {
		ActivityPool.remove(this);
		finish();
	}
}
