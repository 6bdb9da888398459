/*
 * Spec snapshot inside ProductDetail holding a name, two prices as text and a quantity. GoodsSpec
 * holds the same prices as BigDecimal, so moving a value between the two means parsing these
 * strings.
 */
package com.talvirio.social.goods;

public class ProductSpec {
	private String name;
	private String price;
	private String originalPrice;
	private Integer quantity;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}
}
