/*
 * Describes an order to be placed: a bill key, a payment channel code, a discount key, the
 * delivery data and the list of products.
 */
package com.talvirio.social.order3;

import java.util.List;

public class OrderDetail {
	private String billKey;
	/**
	 * A boxed Integer that stays null until set; this class maps no channel codes.
	 */
	private Integer payChannel;
	private String discountKey;
	private Logistics logistics;
	private List<OrderProduct> products;

	public String getBillKey() {
		return billKey;
	}

	public void setBillKey(String billKey) {
		this.billKey = billKey;
	}

	public Integer getPayChannel() {
		return payChannel;
	}

	public void setPayChannel(Integer payChannel) {
		this.payChannel = payChannel;
	}

	public String getDiscountKey() {
		return discountKey;
	}

	public void setDiscountKey(String discountKey) {
		this.discountKey = discountKey;
	}

	public Logistics getLogistics() {
		return logistics;
	}

	public void setLogistics(Logistics logistics) {
		this.logistics = logistics;
	}

	public List<OrderProduct> getProducts() {
		return products;
	}

	public void setProducts(List<OrderProduct> products) {
		this.products = products;
	}
}
