/*
 * Holds one user's profile keyed by userPrimaryKey: avatar image id, nickname, sex, location and
 * signature. All fields are strings or boxed numbers, so each may be null, and the accessors store
 * and return values unchanged.
 */
package com.talvirio.social.user.model;

/**
 * 用户资料
 *
 */
public class UserProfile {
	private String userPrimaryKey;
	private Long avatarId;    // 用户头像图片ID
    private String nickname;    // 用户昵称
    /**
     * A plain Integer with no range check, so any value passes through.
     */
    private Integer sex;    // 用户性别
    /**
     * Stored as a Long value rather than as address text.
     */
    private Long location;    // 住址
    private String userSignature; // 个性签名
    
    public String getUserPrimaryKey() {
		return userPrimaryKey;
	}
	public void setUserPrimaryKey(String userPrimaryKey) {
		this.userPrimaryKey = userPrimaryKey;
	}
	
	public Long getAvatarId() {
		return avatarId;
	}
	public void setAvatarId(Long avatarId) {
		this.avatarId = avatarId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public Integer getSex() {
		return sex;
	}
	public void setSex(Integer sex) {
		this.sex = sex;
	}
	public Long getLocation() {
		return location;
	}
	public void setLocation(Long location) {
		this.location = location;
	}
	public String getUserSignature() {
		return userSignature;
	}
	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}
    
}
