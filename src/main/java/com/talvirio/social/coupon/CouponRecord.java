/*
 * Combines the offer's fields, declared with the same names and types as in CouponDetail, with
 * three per-copy fields: code, state and stateName. state is a numeric code and stateName its
 * text; each is set on its own, so nothing here keeps the two consistent.
 */
package com.talvirio.social.coupon;

import java.util.List;

/**
 * A user's coupon: primaryKey is this copy, couponsPrimaryKey the coupon it was taken from.
 */
public class CouponRecord {
	private String primaryKey;
	private String couponsPrimaryKey;
	private String title;
	private String tips;
	private String introduction;
	private String content;
	/**
	 * Has no counterpart in CouponDetail, so a record filled only from a CouponDetail leaves it
	 * null.
	 */
	private String code;
	/**
	 * Nullable Integer: comparing it with an int constant unboxes it and throws
	 * NullPointerException when it is null, so check for null first.
	 */
	private Integer state;
	private String stateName;
	/**
	 * Same field, name and type as CouponDetail.receiveCount.
	 */
	private Integer receiveCount;
	/**
	 * startTime and endTime are nullable Long values; this class fixes no unit or ordering between
	 * them.
	 */
	private Long startTime;
	private Long endTime;
	private List<Merchant> merchantList;

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getCouponsPrimaryKey() {
		return couponsPrimaryKey;
	}

	public void setCouponsPrimaryKey(String couponsPrimaryKey) {
		this.couponsPrimaryKey = couponsPrimaryKey;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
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

	public Integer getReceiveCount() {
		return receiveCount;
	}

	public void setReceiveCount(Integer receiveCount) {
		this.receiveCount = receiveCount;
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

	public List<Merchant> getMerchantList() {
		return merchantList;
	}

	public void setMerchantList(List<Merchant> merchantList) {
		this.merchantList = merchantList;
	}
}
