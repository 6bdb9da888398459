/*
 * Stores an offered coupon's texts, claim count, validity window and merchant list. All eight
 * fields reappear with the same names and types in CouponRecord, which adds per-copy keys, a code
 * and a state, so changing a field here usually means changing it there too.
 */
package com.talvirio.social.coupon;

import java.util.List;

/**
 * A coupon as offered (not a user's copy of it); shown after conversion to a CouponRecord.
 */
public class CouponDetail {
	private String title;
	private String tips;
	private String introduction;
	private String content;
	/**
	 * Wrapper type: null when unset, and unboxing it to an int throws NullPointerException.
	 */
	private Integer receiveCount;
	private Long startTime;
	private Long endTime;
	/**
	 * Uses the Merchant from this package (name, address, phone), not the goods Merchant.
	 */
	private List<Merchant> merchantList;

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
