/*
 * Names one product and its specification key with a quantity, as one item of a calculation
 * request.
 */
package com.talvirio.social.order.calc;

public class ProductLine {
	private String productKey;
	private String specificationKey;
	/**
	 * A primitive int, so it defaults to 0, and no range is enforced.
	 */
	private int amount;

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public String getSpecificationKey() {
		return specificationKey;
	}

	public void setSpecificationKey(String specificationKey) {
		this.specificationKey = specificationKey;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}
}
