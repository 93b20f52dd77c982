package com.lorbetec.ddzdj.logic;

import com.lorbetec.ddzdj.ui.view.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * 同一牌值的牌。Cards handed out by the getUnused* methods count as used, so the plays built from
 * one group never share a card.
 */
public class PokerOfOneValue {
	private List<Poker> pokers = new ArrayList<Poker>();
	private int used = 0;// 已用掉的张数

	public PokerOfOneValue(List<Poker> pokers) {
		this.pokers = pokers;
	}

	public List<Poker> getPokers() {
		return pokers;
	}

	public int PokerNum() {
		return pokers.size();
	}

	public int getUnusedNum() {
		return pokers.size() - used;
	}

	/** n unused cards, now marked used; null when fewer are left */
	public List<Poker> getUnusedPoker(int n) {
		if (getUnusedNum() < n) {
			return null;
		}
		List<Poker> ret = new ArrayList<Poker>(pokers.subList(used, used + n));
		used += n;
		return ret;
	}

	public Poker getOneUnusedPoker() {
		List<Poker> one = getUnusedPoker(1);
		return one == null ? null : one.get(0);
	}

	/** the first n cards whether used or not; null when the group is smaller */
	public List<Poker> getPokerIgnoreUsedState(int n) {
		if (pokers.size() < n) {
			return null;
		}
		return new ArrayList<Poker>(pokers.subList(0, n));
	}
}
