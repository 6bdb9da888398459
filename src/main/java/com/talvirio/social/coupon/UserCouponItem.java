/*
 * Coupon listing entry used both in UserCouponPage.rows and in ProductDetail.coupons. Beside its
 * display texts, two URL strings and a validity window, it carries a numeric code with a text
 * label for type and another such pair for state, each value set separately.
 */
package com.talvirio.social.coupon;

public class UserCouponItem {
	private String key;
	private String title;
	private String introduction;
	private String sampleUrl;
	/**
	 * Price as text, as in CouponItem; parse it before doing arithmetic.
	 */
	private String worthPrice;
	/**
	 * Nullable Integer code; typeName holds its label, and nothing here keeps the two in step.
	 */
	private Integer type;
	private String typeName;
	/**
	 * Same nullable pattern as type: unboxing a null state to compare it with an int constant
	 * throws NullPointerException.
	 */
	private Integer state;
	private String stateName;
	private Long startTime;
	private Long endTime;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getSampleUrl() {
		return sampleUrl;
	}

	public void setSampleUrl(String sampleUrl) {
		this.sampleUrl = sampleUrl;
	}

	public String getWorthPrice() {
		return worthPrice;
	}

	public void setWorthPrice(String worthPrice) {
		this.worthPrice = worthPrice;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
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

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
}
