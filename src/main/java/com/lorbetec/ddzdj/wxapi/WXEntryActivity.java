package com.lorbetec.ddzdj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorbetec.ddzdj.common.cache.Database;
import com.lorbetec.ddzdj.util.GameUtils;
import com.share.WXShareUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's callback activity, also started by the exit dialog's share button. It shows nothing:
 * a callback goes to WXShareUtil, any other start opens WeChat, and it closes at once.
 */
public class WXEntryActivity extends Activity {

	private IWXAPI api;

	private WXShareUtil shareUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shareUtil = new WXShareUtil();
		api = WXAPIFactory.createWXAPI(this, GameUtils.getWxAppId(), false);
		api.registerApp(GameUtils.getWxAppId());
		handle(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		handle(intent);
	}

	private void handle(Intent intent) {
		if (!api.handleIntent(intent, shareUtil)) {
			WXShareUtil.openWX();
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// the screen below has skipped its refresh on the way back; later starts refresh again
		Database.ISWCHAT = false;
	}
}
