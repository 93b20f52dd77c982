package com.lorbetec.ddzdj.vo;

/**
 * Three int amounts, each 0 until set. No setter checks range or sign.
 */
public class RushPrize {
	private int glod;
	private int card;
	private int lottery;

	public int getGlod() {
		return glod;
	}

	public void setGlod(int glod) {
		this.glod = glod;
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
