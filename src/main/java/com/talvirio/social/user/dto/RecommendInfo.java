/*
 * Holds a recommend code and a primitive flag that reads false when never set. The getIsRecomended
 * accessor makes bean tools see the property as isRecomended.
 */
package com.talvirio.social.user.dto;

public class RecommendInfo {
	private String recommendCode;
	private boolean isRecomended;

	public String getRecommendCode() {
		return recommendCode;
	}

	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}

	public boolean getIsRecomended() {
		return isRecomended;
	}

	public void setIsRecomended(boolean isRecomended) {
		this.isRecomended = isRecomended;
	}
}
