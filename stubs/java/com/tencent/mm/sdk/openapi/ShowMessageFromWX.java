package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK's "show a message from WeChat" request (the SDK can't be had here).
 */
public class ShowMessageFromWX {
	public static class Req extends BaseReq {
		public WXMediaMessage message;

		@Override
		public int getType() {
			return 4;
		}
	}
}
