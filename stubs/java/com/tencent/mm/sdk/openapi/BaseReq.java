package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's request type (the SDK can't be had here): only what the app calls.
 */
public abstract class BaseReq {
	public abstract int getType();
}
