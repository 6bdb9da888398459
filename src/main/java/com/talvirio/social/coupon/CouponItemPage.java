/*
 * Wraps one page of CouponItem rows; unlike UserCouponPage it has no total.
 */
package com.talvirio.social.coupon;

import java.util.List;

public class CouponItemPage {
	private List<CouponItem> rows;

	public List<CouponItem> getRows() {
		return rows;
	}

	public void setRows(List<CouponItem> rows) {
		this.rows = rows;
	}
}
