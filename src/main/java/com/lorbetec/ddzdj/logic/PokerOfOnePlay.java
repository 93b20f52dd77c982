/*
 * Describes one candidate play: a type code, a maximum value, and an ordered list of
 * PokerOfOneValue groups. getOnePlay turns these into concrete Poker objects using only each
 * group's unused cards. getOnePlayIgnoreUsedState does the same using all cards in each group.
 * Both handle type codes 1, 2, 3, 6, 9, 10, 14 and 15, and return an empty list, never null, when
 * the groups cannot supply what the type needs or the type is any other code.
 */
package com.lorbetec.ddzdj.logic;

import com.lorbetec.ddzdj.ui.view.Poker;

import java.util.ArrayList;
import java.util.List;

/**
 * 一次出牌的集合
 *
 */
public class PokerOfOnePlay {
	//一次的牌型
		int type;
		// 需要打出去的所有牌的价值
		private List<PokerOfOneValue> pokers = new ArrayList<PokerOfOneValue>();

		// 价值最大牌的价值
		private int maxValue;

		/**
		 * The group list starts empty, and groups are added through add. Types 1, 2 and 3 read
		 * pokers.get(0) without a size check, so at least one group must be added before either
		 * conversion method is called.
		 */
		public PokerOfOnePlay(int maxValue, int type) {
			this.maxValue = maxValue;
			this.type = type;
		}

		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}

		/**
		 * @param type
		 *            the type to set
		 */
		public void setType(int type) {
			this.type = type;
		}

		/**
		 * @return the pokers
		 */
		public List<PokerOfOneValue> getPokers() {
			// Returns the live list, not a copy, so changes made through it alter this play.
			return pokers;
		}

		/**
		 * @param pokers
		 *            the pokers to set
		 */
		public void setPokers(List<PokerOfOneValue> pokers) {
			this.pokers = pokers;
		}

		/**
		 * @return the maxValue
		 */
		public int getMaxValue() {
			return maxValue;
		}

		/**
		 * @param maxValue
		 *            the maxValue to set
		 */
		public void setMaxValue(int maxValue) {
			this.maxValue = maxValue;
		}

		public void add(PokerOfOneValue poov) {
			pokers.add(poov);
		}

		/**
		 * 
		 * 获取这次出牌的实际牌列表
		 * 
		 * @return
		 */
		public List<Poker> getOnePlay() {
			List<Poker> ret = new ArrayList<Poker>();
			switch (type) {
			case 1:
				// Types 1, 2 and 3 take 1, 2 or 3 cards from the first group only, and ignore any
				// other groups. For example, type 2 with a first group holding one unused card
				// returns an empty list.
				if (pokers.get(0).getUnusedNum() < 1) {
					ret = new ArrayList<Poker>();
				} else {
					ret = pokers.get(0).getUnusedPoker(1);
				}
				break;
			case 2:
				if (pokers.get(0).getUnusedNum() < 2) {
					ret = new ArrayList<Poker>();
				} else {
					ret = pokers.get(0).getUnusedPoker(2);
				}
				break;
			case 3:
				if (pokers.get(0).getUnusedNum() < 3) {
					ret = new ArrayList<Poker>();
				} else {
					ret = pokers.get(0).getUnusedPoker(3);
				}
				break;
			case 6:
				// Accepts exactly two shapes: one group with exactly 4 unused cards, which returns
				// all four, or exactly two groups with exactly 1 unused card each, which returns
				// one card from each. One group with 3 unused cards returns empty.
				if (pokers.size() == 1 && pokers.get(0).getUnusedNum() == 4) {
					ret = pokers.get(0).getUnusedPoker(4);
				} else if (pokers.size() == 2
						&& pokers.get(0).getUnusedNum() == 1
						&& pokers.get(1).getUnusedNum() == 1) {
					ret.add(pokers.get(0).getOneUnusedPoker());
					ret.add(pokers.get(1).getOneUnusedPoker());
				} else {
					ret = new ArrayList<Poker>();
				}
				break;
			case 9:
				// Takes one unused card from each group in list order. If any group yields null,
				// the partial result is discarded and the loop stops, so the result is all or
				// nothing.
				for (PokerOfOneValue poov : pokers) {
					Poker p = poov.getOneUnusedPoker();
					if (p != null) {
						ret.add(p);
					} else {
						ret = new ArrayList<Poker>();
						break;
					}
				}
				break;
			case 14:
				for (PokerOfOneValue poov : pokers) {
					// Same all-or-nothing loop, taking two cards per group. A null from any group
					// empties the result.
					List<Poker> p = poov.getUnusedPoker(2);
					if (p != null) {
						ret.addAll(p);
					} else {
						ret = new ArrayList<Poker>();
						break;
					}
				}
				break;
			case 10:
				for (PokerOfOneValue poov : pokers) {
					// Same all-or-nothing loop, taking three cards per group.
					List<Poker> p = poov.getUnusedPoker(3);
					if (p != null) {
						ret.addAll(p);
					} else {
						ret = new ArrayList<Poker>();
						break;
					}
				}
				break;
			case 15:
				// Accepts only the single-group, four-card shape. Unlike type 6, there is no
				// two-group alternative.
				if (pokers.size() == 1 && pokers.get(0).getUnusedNum() == 4) {
					ret = pokers.get(0).getUnusedPoker(4);
				} else {
					ret = new ArrayList<Poker>();
				}
				break;
			default:
				ret = new ArrayList<Poker>();
			}
			return ret;
		}
		
		/**
		 * 
		 * 获取这次出牌的实际牌列表,不考虑牌的使用状态
		 * 
		 * @return
		 */
		public List<Poker> getOnePlayIgnoreUsedState() {
			// Mirrors getOnePlay branch by branch, but checks PokerNum instead of the unused count
			// and draws through getPokerIgnoreUsedState. Cards already marked used can therefore
			// count toward a play.
			List<Poker> ret = new ArrayList<Poker>();
			switch (type) {
			case 1:
				if (pokers.get(0).PokerNum() < 1) {
					ret = new ArrayList<Poker>();
				} else {
					ret = pokers.get(0).getPokerIgnoreUsedState(1);
				}
				break;
			case 2:
				if (pokers.get(0).PokerNum() < 2) {
					ret = new ArrayList<Poker>();
				} else {
					ret = pokers.get(0).getPokerIgnoreUsedState(2);
				}
				break;
			case 3:
				if (pokers.get(0).PokerNum() < 3) {
					ret = new ArrayList<Poker>();
				} else {
					ret = pokers.get(0).getPokerIgnoreUsedState(3);
				}
				break;
			case 6:
				if (pokers.size() == 1 && pokers.get(0).PokerNum() == 4) {
					ret = pokers.get(0).getPokerIgnoreUsedState(4);
				} else if (pokers.size() == 2
						&& pokers.get(0).PokerNum() == 1
						&& pokers.get(1).PokerNum() == 1) {
					// With one card per group, takes the first entry of each group's list
					// directly.
					ret.add(pokers.get(0).getPokers().get(0));
					ret.add(pokers.get(1).getPokers().get(0));
				} else {
					ret = new ArrayList<Poker>();
				}
				break;
			case 9:
				for (PokerOfOneValue poov : pokers) {
					// Here type 9 draws a one-card list from each group and adds it with addAll.
					// The emptying and stopping on null works as in getOnePlay.
					List<Poker> p = poov.getPokerIgnoreUsedState(1);
					if (p != null) {
						ret.addAll(p);
					} else {
						ret = new ArrayList<Poker>();
						break;
					}
				}
				break;
			case 14:
				for (PokerOfOneValue poov : pokers) {
					List<Poker> p = poov.getPokerIgnoreUsedState(2);
					if (p != null) {
						ret.addAll(p);
					} else {
						ret = new ArrayList<Poker>();
						break;
					}
				}
				break;
			case 10:
				for (PokerOfOneValue poov : pokers) {
					List<Poker> p = poov.getPokerIgnoreUsedState(3);
					if (p != null) {
						ret.addAll(p);
					} else {
						ret = new ArrayList<Poker>();
						break;
					}
				}
				break;
			case 15:
				if (pokers.size() == 1 && pokers.get(0).PokerNum() == 4) {
					ret = pokers.get(0).getPokerIgnoreUsedState(4);
				} else {
					ret = new ArrayList<Poker>();
				}
				break;
			default:
				ret = new ArrayList<Poker>();
			}
			return ret;
		}
}
