/*
 * Bundles a group of orders under one key with a shared type, state, display name and amount, plus
 * the order summaries and product details that belong to it.
 */
package com.talvirio.social.order;

import com.talvirio.social.goods.OrderSummary;
import com.talvirio.social.goods.ProductDetail;
import java.util.List;

public class OrderGroup {
	private String key;
	private Integer type;
	/**
	 * Unlike Order, state here is a boxed Integer, so an unset state reads as null instead of 0.
	 * Code that moves values between the two classes must handle that difference.
	 */
	private Integer state;
	private String stateName;
	private String amount;
	private List<OrderSummary> orders;
	private List<ProductDetail> products;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public List<OrderSummary> getOrders() {
		return orders;
	}

	public void setOrders(List<OrderSummary> orders) {
		this.orders = orders;
	}

	public List<ProductDetail> getProducts() {
		return products;
	}

	public void setProducts(List<ProductDetail> products) {
		this.products = products;
	}
}
