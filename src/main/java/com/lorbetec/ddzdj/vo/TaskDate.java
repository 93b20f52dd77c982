/*
 * Describes one task as mutable fields: code, rate and type are ints that read 0 until set, while
 * prize and text are strings that read null.
 */
package com.lorbetec.ddzdj.vo;

/**
 * A task of the task screen.
 */
public class TaskDate {
	private int code;
	private String prize;
	private String text;
	/**
	 * An int count here, while Task keeps its progress as text.
	 */
	private int rate;
	private int type;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
