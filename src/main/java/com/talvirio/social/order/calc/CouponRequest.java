/*
 * Pairs a coupon identifier with a user key as a request bean. Both are plain strings that this
 * class does not check.
 */
package com.talvirio.social.order.calc;

public class CouponRequest {
	private String couponsId;
	private String userKey;

	public String getCouponsId() {
		return couponsId;
	}

	public void setCouponsId(String couponsId) {
		this.couponsId = couponsId;
	}

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
}
