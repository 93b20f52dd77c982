package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's message (the SDK can't be had here): the fields the app reads.
 */
public class WXMediaMessage {
	public String description;
	public Object mediaObject;
}
