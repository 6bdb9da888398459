/*
 * One entry of a follow list: the user's primary key, nickname, avatar sample URL and a follow
 * flag.
 */
package com.talvirio.social.user;

public class FollowedUser {
	private String primaryKey;
	private String nickName;
	private String avatorSampleUrl;
	/**
	 * A boxed Boolean that may be null. Unboxing it directly in a condition throws
	 * NullPointerException when it was never set.
	 */
	private Boolean isFollowed;

	public String getPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(String primaryKey) {
		this.primaryKey = primaryKey;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatorSampleUrl() {
		return avatorSampleUrl;
	}

	public void setAvatorSampleUrl(String avatorSampleUrl) {
		this.avatorSampleUrl = avatorSampleUrl;
	}

	public Boolean getIsFollowed() {
		return isFollowed;
	}

	public void setIsFollowed(Boolean isFollowed) {
		this.isFollowed = isFollowed;
	}
}
