/*
 * One page of UserCouponItem rows plus a total; total is an Integer, so unlike BannerList's int it
 * can be null.
 */
package com.talvirio.social.coupon;

import java.util.List;

public class UserCouponPage {
	private Integer total;
	private List<UserCouponItem> rows;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<UserCouponItem> getRows() {
		return rows;
	}

	public void setRows(List<UserCouponItem> rows) {
		this.rows = rows;
	}
}
