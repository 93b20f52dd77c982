package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's response type (the SDK can't be had here): the result code that
 * WXShareUtil.onResp switches on.
 */
public class BaseResp {
	public int errCode;

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
		int ERR_AUTH_DENIED = -4;
	}
}
