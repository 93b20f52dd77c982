/*
 * Suit codes plus a lookup table of card-face drawables, ordered suit by suit.
 */
package com.lorbetec.ddzdj.common.cache;

import com.lorbetec.ddzdj.R;

public class CardType {
	/**
	 * Suit codes 0 to 3 follow the block order in ID: suit s occupies indexes s*13 through
	 * s*13+12, so MEIHUA (2) covers 26 to 38.
	 */
	public static final int HEITAO = 0;
	public static final int HONGXIN = 1;
	public static final int MEIHUA = 2;
	public static final int FANGKUAI = 3;
	/**
	 * GUI has no 13-card block; the two joker images sit at indexes 52 and 53, with gui2 first.
	 */
	public static final int GUI = 4;

	/** 牌面图片资源ID */
	public static int[] ID = { 
		R.drawable.tao1, R.drawable.tao2, R.drawable.tao3, R.drawable.tao4, R.drawable.tao5,
		R.drawable.tao6, R.drawable.tao7, R.drawable.tao8, R.drawable.tao9, R.drawable.tao10,
		R.drawable.tao11, R.drawable.tao12, R.drawable.tao13,

		R.drawable.xin1, R.drawable.xin2, R.drawable.xin3, R.drawable.xin4, R.drawable.xin5,
		R.drawable.xin6, R.drawable.xin7, R.drawable.xin8, R.drawable.xin9, R.drawable.xin10,
		R.drawable.xin11, R.drawable.xin12, R.drawable.xin13,

		R.drawable.mei1, R.drawable.mei2, R.drawable.mei3, R.drawable.mei4, R.drawable.mei5,
		R.drawable.mei6, R.drawable.mei7, R.drawable.mei8, R.drawable.mei9, R.drawable.mei10,
		R.drawable.mei11, R.drawable.mei12, R.drawable.mei13,

		R.drawable.fang1, R.drawable.fang2, R.drawable.fang3, R.drawable.fang4, R.drawable.fang5,
		R.drawable.fang6, R.drawable.fang7, R.drawable.fang8, R.drawable.fang9, R.drawable.fang10,
		R.drawable.fang11, R.drawable.fang12, R.drawable.fang13,

		R.drawable.gui2, R.drawable.gui1 };

}
