/*
 * Holds one purchase as four strings, each with a getter and setter and no checks; DBHelperTest
 * stores one through DataCentreBean.insertRecord and reads it back by its order id.
 */
package com.lorbetec.ddzdj.vo;

/**
 * A purchase record, a row of recordTable.
 */
public class BuyRecord {
	private String buyTime;
	private String price;
	private String product;
	private String orderId;

	public String getBuyTime() {
		return buyTime;
	}

	public void setBuyTime(String buyTime) {
		this.buyTime = buyTime;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getProduct() {
		return product;
	}

	public void setProduct(String product) {
		this.product = product;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
