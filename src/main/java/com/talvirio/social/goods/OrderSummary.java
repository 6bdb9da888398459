/*
 * List entry for one order, collected in OrderPage.rows. It repeats BillDetail's order fields and
 * products with the same names and types, but carries billKey rather than billNo and has no
 * amounts, delivery or discounts.
 */
package com.talvirio.social.goods;

import java.util.List;

public class OrderSummary {
	private String orderKey;
	private String orderNo;
	private Integer orderState;
	private String orderStateName;
	private Long orderCreateTime;
	/**
	 * Named differently from BillDetail.billNo, and nothing here maps one to the other.
	 */
	private String billKey;
	private Integer billType;
	/**
	 * Same ProductDetail type as BillDetail.products, so code that reads line items works on both.
	 */
	private List<ProductDetail> products;

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public Integer getOrderState() {
		return orderState;
	}

	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}

	public String getOrderStateName() {
		return orderStateName;
	}

	public void setOrderStateName(String orderStateName) {
		this.orderStateName = orderStateName;
	}

	public Long getOrderCreateTime() {
		return orderCreateTime;
	}

	public void setOrderCreateTime(Long orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}

	public String getBillKey() {
		return billKey;
	}

	public void setBillKey(String billKey) {
		this.billKey = billKey;
	}

	public Integer getBillType() {
		return billType;
	}

	public void setBillType(Integer billType) {
		this.billType = billType;
	}

	public List<ProductDetail> getProducts() {
		return products;
	}

	public void setProducts(List<ProductDetail> products) {
		this.products = products;
	}
}
