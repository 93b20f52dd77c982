package com.umpay.huafubao;

/**
 * Stand-in for the Huafubao carrier-billing SDK's error callback (the SDK can't be had here).
 */
public interface HuafubaoListener {
	boolean onError(int code, String msg);
}
