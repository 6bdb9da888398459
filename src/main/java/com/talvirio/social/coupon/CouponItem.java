/*
 * Flat listing entry for an offered coupon, collected in CouponItemPage.rows. It carries display
 * texts, two URL strings, a price kept as text and a validity window. Unlike CouponDetail it has a
 * key and an isReceivable flag but no merchants or content.
 */
package com.talvirio.social.coupon;

public class CouponItem {
	private String key;
	private String title;
	private String introduction;
	private String tips;
	/**
	 * Primitive boolean, false until set; the getIsReceivable/setIsReceivable accessors make
	 * bean-style mapping see a property named isReceivable, matching the field.
	 */
	private boolean isReceivable;
	/**
	 * Stored as text, not a number; parse it before any arithmetic or comparison.
	 */
	private String worthPrice;
	private String sampleUrl;
	private String sourceUrl;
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

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public boolean getIsReceivable() {
		return isReceivable;
	}

	public void setIsReceivable(boolean isReceivable) {
		this.isReceivable = isReceivable;
	}

	public String getWorthPrice() {
		return worthPrice;
	}

	public void setWorthPrice(String worthPrice) {
		this.worthPrice = worthPrice;
	}

	public String getSampleUrl() {
		return sampleUrl;
	}

	public void setSampleUrl(String sampleUrl) {
		this.sampleUrl = sampleUrl;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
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
