package com.lorbetec.ddzdj.vo;

/**
 * A task line with its progress text.
 */
public class Task {
	private String tips;
	private String rate;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}
}
