/*
 * One like activity row: a key, an int type, the article reference, the acting user, an optional
 * quoted comment and a creation time.
 */
package com.talvirio.social.article.model;

import com.talvirio.social.user.UserProfile;

public class AttitudeActivity {
	private String attitudeKey;
	/**
	 * Primitive int; no value is given a meaning here.
	 */
	private int type;
	private ArticleRef article;
	private UserProfile user;
	/**
	 * Null unless a comment is quoted.
	 */
	private Post comment;
	/**
	 * Primitive long, 0 when absent.
	 */
	private long createTime;

	public String getAttitudeKey() {
		return attitudeKey;
	}

	public void setAttitudeKey(String attitudeKey) {
		this.attitudeKey = attitudeKey;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArticleRef getArticle() {
		return article;
	}

	public void setArticle(ArticleRef article) {
		this.article = article;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public Post getComment() {
		return comment;
	}

	public void setComment(Post comment) {
		this.comment = comment;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
