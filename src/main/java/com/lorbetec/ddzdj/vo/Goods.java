/*
 * Carries one shop or bag entry as plain mutable properties with no validation. Until a setter
 * runs, the int fields read 0 and the string fields read null, so a caller reading an unset field
 * gets those defaults rather than an error.
 */
package com.lorbetec.ddzdj.vo;

/**
 * An item shown in the shop or the bag.
 */
public class Goods {
	private int imageId;
	private String code;
	private String money;
	private int value;
	/**
	 * An int, unlike the string code above, so an unset pay code reads as 0 rather than null.
	 */
	private int payCode;
	private int gold;
	private String stringExplain;
	private int count;

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getPayCode() {
		return payCode;
	}

	public void setPayCode(int payCode) {
		this.payCode = payCode;
	}

	public int getGold() {
		return gold;
	}

	public void setGold(int gold) {
		this.gold = gold;
	}

	public String getStringExplain() {
		return stringExplain;
	}

	public void setStringExplain(String stringExplain) {
		this.stringExplain = stringExplain;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
