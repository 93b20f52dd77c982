package com.lorbetec.ddzdj.vo;

/**
 * A prize exchange, kept as JSON in GameCache "record".
 */
public class ExchangeRecord {
	private String order;
	private String contact;
	private String goods;
	private String time;

	public void setOrder(String order) {
		this.order = order;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setGoods(String goods) {
		this.goods = goods;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
