/*
 * One product line of an OrderDetail: a product key, a specification key and a quantity.
 */
package com.talvirio.social.order3;

public class OrderProduct {
	private String productKey;
	/**
	 * This field is spelled specificationsKey, while ProductLine uses specificationKey. Copying
	 * between the two classes therefore needs the name mapped by hand.
	 */
	private String specificationsKey;
	private int amount;

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public String getSpecificationsKey() {
		return specificationsKey;
	}

	public void setSpecificationsKey(String specificationsKey) {
		this.specificationsKey = specificationsKey;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
