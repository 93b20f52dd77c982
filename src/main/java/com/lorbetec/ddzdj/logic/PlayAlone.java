package com.lorbetec.ddzdj.logic;

import java.util.Map;

/**
 * One seat at the end of a hand, as the end dialogs read it.
 */
public class PlayAlone {
	private int order;// 座位号
	private int count;// 剩余牌数
	private boolean call;// 是否地主
	private int gender;// 1男 0女
	private Map<Integer, String> nickMap;// 座位号 -> 昵称

	public PlayAlone(int order, int count, boolean call, int gender, Map<Integer, String> nickMap) {
		this.order = order;
		this.count = count;
		this.call = call;
		this.gender = gender;
		this.nickMap = nickMap;
	}

	public int getOrder() {
		return order;
	}

	public int getCount() {
		return count;
	}

	public boolean isCall() {
		return call;
	}

	public int getGender() {
		return gender;
	}

	public Map<Integer, String> getNickMap() {
		return nickMap;
	}
}
