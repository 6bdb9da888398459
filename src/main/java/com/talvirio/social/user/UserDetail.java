/*
 * Gathers a user's full profile: type code, nickname, avatar, sex code, cover, signature,
 * introduction, rank, follow and fan counts, follow flag, clerk flag and merchant data.
 */
package com.talvirio.social.user;

public class UserDetail {
	private Integer type;
	private String nickname;
	private String avatar;
	private Integer sex;
	private String cover;
	private String userSignature;
	private String introduction;
	/**
	 * The counts and codes are boxed Integers, so each one is null until set. This class attaches
	 * no meaning to any code value.
	 */
	private Integer rank;
	private Integer followCount;
	private Integer fansCount;
	/**
	 * isFollow is a boxed Boolean and may be null. isMerchantClerk below is a primitive boolean
	 * that defaults to false, so an absent clerk value cannot be told apart from a false one.
	 */
	private Boolean isFollow;
	private boolean isMerchantClerk;
	/**
	 * Stored independently of isMerchantClerk; nothing here keeps the two consistent.
	 */
	private MerchantInfo merchant;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getUserSignature() {
		return userSignature;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getFollowCount() {
		return followCount;
	}

	public void setFollowCount(Integer followCount) {
		this.followCount = followCount;
	}

	public Integer getFansCount() {
		return fansCount;
	}

	public void setFansCount(Integer fansCount) {
		this.fansCount = fansCount;
	}

	public Boolean getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(Boolean isFollow) {
		this.isFollow = isFollow;
	}

	public boolean getIsMerchantClerk() {
		return isMerchantClerk;
	}

	public void setIsMerchantClerk(boolean isMerchantClerk) {
		this.isMerchantClerk = isMerchantClerk;
	}

	public MerchantInfo getMerchant() {
		return merchant;
	}

	public void setMerchant(MerchantInfo merchant) {
		this.merchant = merchant;
	}
}
