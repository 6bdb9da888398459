/*
 * Bundles the fields of a registration: account, password, nickname, avatar resource id,
 * wechatOpenId and recommend code. Each field is a nullable reference with a plain getter and
 * setter and no validation, so callers decide which ones must be filled.
 */
package com.talvirio.social.user.model;

public class RegisterInfo {
	private String account;
	private String password;
	private String nickname;
	/**
	 * Boxed Long, so null can stand for no avatar chosen.
	 */
	private Long avatarResourceId;
	private String wechatOpenId;
	private String recommendCode;
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getPassword() {
		return password;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public Long getAvatarResourceId() {
		return avatarResourceId;
	}
	public void setAvatarResourceId(Long avatarResourceId) {
		this.avatarResourceId = avatarResourceId;
	}
	public String getWechatOpenId() {
		return wechatOpenId;
	}
	public void setWechatOpenId(String wechatOpenId) {
		this.wechatOpenId = wechatOpenId;
	}
	public String getRecommendCode() {
		return recommendCode;
	}
	public void setRecommendCode(String recommendCode) {
		this.recommendCode = recommendCode;
	}
	
}
