/*
 * Refund status of a product line: a numeric state, its text and a rejection reason, all nullable
 * and set independently of one another.
 */
package com.talvirio.social.goods;

public class Refund {
	private Integer state;
	private String stateName;
	private String rejectReason;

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

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}
}
