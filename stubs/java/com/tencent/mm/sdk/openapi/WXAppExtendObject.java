package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's app-extend media object (the SDK can't be had here).
 */
public class WXAppExtendObject {
	public String extInfo;
	public String filePath;
}
