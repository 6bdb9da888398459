/*
 * Carries one user recommendation code as a nullable string with a getter and setter.
 */
package com.talvirio.social.user.model;

public class RecommendInfo {
	private String userRecommendCode;

	public String getUserRecommendCode() {
		return userRecommendCode;
	}

	public void setUserRecommendCode(String userRecommendCode) {
		this.userRecommendCode = userRecommendCode;
	}
	
}
