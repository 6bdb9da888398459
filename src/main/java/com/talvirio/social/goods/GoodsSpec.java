/*
 * One entry of ProductSummary.specs, with four BigDecimal prices, two flags and two stock counts.
 * Unlike ProductSpec, prices here are BigDecimal, so arithmetic needs no parsing, but any of them
 * may be null.
 */
package com.talvirio.social.goods;

import java.math.BigDecimal;

public class GoodsSpec {
	private String key;
	private String name;
	/**
	 * BigDecimal keeps decimal amounts exact; compare with compareTo, because equals also compares
	 * scale, so 2.0 and 2.00 are not equal.
	 */
	private BigDecimal price;
	private BigDecimal originalPrice;
	private BigDecimal specialPrice;
	private BigDecimal bountyPrice;
	/**
	 * Primitive flags that default to false; the getIsX naming makes bean-style mapping see
	 * properties called isSupportBounty and isFree.
	 */
	private boolean isSupportBounty;
	private boolean isFree;
	/**
	 * quantity and selledQuantity are Integer and may be null; unbox them only after a null check.
	 */
	private Integer quantity;
	private Integer selledQuantity;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(BigDecimal originalPrice) {
		this.originalPrice = originalPrice;
	}

	public BigDecimal getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(BigDecimal specialPrice) {
		this.specialPrice = specialPrice;
	}

	public BigDecimal getBountyPrice() {
		return bountyPrice;
	}

	public void setBountyPrice(BigDecimal bountyPrice) {
		this.bountyPrice = bountyPrice;
	}

	public boolean getIsSupportBounty() {
		return isSupportBounty;
	}

	public void setIsSupportBounty(boolean isSupportBounty) {
		this.isSupportBounty = isSupportBounty;
	}

	public boolean getIsFree() {
		return isFree;
	}

	public void setIsFree(boolean isFree) {
		this.isFree = isFree;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public Integer getSelledQuantity() {
		return selledQuantity;
	}

	public void setSelledQuantity(Integer selledQuantity) {
		this.selledQuantity = selledQuantity;
	}
}
