/*
 * Describes a follow change: the acting userKey, the followUserKey it targets, and isFollow, where
 * true follows and false unfollows.
 */
package com.talvirio.social.user.model;

public class UserFollow {
	private String userKey;
	private String followUserKey;//要关注的userKey
	/**
	 * Boxed Boolean, so besides true and false it may also be null.
	 */
	private Boolean isFollow;//true-关注 false-取消关注
	public String getFollowUserKey() {
		return followUserKey;
	}
	public void setFollowUserKey(String followUserKey) {
		this.followUserKey = followUserKey;
	}
	public Boolean getIsFollow() {
		return isFollow;
	}
	public void setIsFollow(Boolean isFollow) {
		this.isFollow = isFollow;
	}
	public String getUserKey() {
		return userKey;
	}
	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}
	
	
}
