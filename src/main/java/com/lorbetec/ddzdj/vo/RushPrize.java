/*
 * Mutable holder of three int amounts with plain getters and setters; unset values read as 0 and
 * any int is stored unchecked.
 */
package com.lorbetec.ddzdj.vo;

public class RushPrize {
	private int gold;
	private int card;
	private int lottery;

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public int getCard() {
		return card;
	}

	public void setCard(int card) {
		this.card = card;
	}

	public int getLottery() {
		return lottery;
	}

	public void setLottery(int lottery) {
		this.lottery = lottery;
	}

}
