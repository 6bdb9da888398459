/*
 * A short user profile: key, name, avatar, sex code, signature, a bindle string and a follow flag.
 * TagDetail, ChatSession, ViewRecord and UserPage use it as their user type.
 */
package com.talvirio.social.user;

public class UserProfile {
	private String key;
	private String name;
	private String avatar;
	private Integer sex;
	private String userSignature;
	private String bindle;
	/**
	 * A boxed Boolean, unlike UserDetail's primitive isMerchantClerk, so it may be null and must
	 * be checked before unboxing.
	 */
	private Boolean isFollow;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public Integer getSex() {
		return sex;
	}

	public void setSex(Integer sex) {
		this.sex = sex;
	}

	public String getUserSignature() {
		return userSignature;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}

	public String getBindle() {
		return bindle;
	}

	public void setBindle(String bindle) {
		this.bindle = bindle;
	}

	public Boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(Boolean isFollow) {
		this.isFollow = isFollow;
	}
}
