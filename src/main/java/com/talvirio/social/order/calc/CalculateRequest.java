/*
 * Gathers the inputs of a calculation request: an entry code, a calculation key and the product
 * lines being bought.
 */
package com.talvirio.social.order.calc;

import java.util.List;

public class CalculateRequest {
	/**
	 * Boxed, so it is null until set; this class does not interpret its values.
	 */
	private Integer entry;
	private String calculateKey;
	private List<ProductLine> buyProductItems;

	public Integer getEntry() {
		return entry;
	}

	public void setEntry(Integer entry) {
		this.entry = entry;
	}

	public String getCalculateKey() {
		return calculateKey;
	}

	public void setCalculateKey(String calculateKey) {
		this.calculateKey = calculateKey;
	}

	public List<ProductLine> getBuyProductItems() {
		return buyProductItems;
	}

	public void setBuyProductItems(List<ProductLine> buyProductItems) {
		this.buyProductItems = buyProductItems;
	}
}
