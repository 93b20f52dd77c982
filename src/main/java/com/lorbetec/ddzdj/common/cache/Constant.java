package com.lorbetec.ddzdj.common.cache;

import com.pelbetro.androidddz.function.ddzManager_ShuffleCards;

/**
 * Keys of GameCache values and the shuffle odds fetched at start.
 */
public class Constant {
	/** GameCache key: total RMB paid so far. */
	public static final String PAYCOUNT = "paycount";
	/** GameCache key: "true" keeps the hall from opening WeChat. */
	public static final String UMADSKEY = "umadskey";
	/** Shuffle odds per mode, filled by StartActivity (indices 0..8). */
	public static final ddzManager_ShuffleCards[] dc = new ddzManager_ShuffleCards[9];
}
