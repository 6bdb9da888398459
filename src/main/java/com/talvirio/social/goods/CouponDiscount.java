/*
 * Title plus a discount amount kept as text, used by BillDetail.billDiscount and
 * ProductDetail.discount; parse discountPrice before any arithmetic.
 */
package com.talvirio.social.goods;

public class CouponDiscount {
	private String title;
	private String discountPrice;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}
}
