/*
 * One comment activity row: key, int type, article reference, text, an optional quoted comment,
 * the user and a creation time.
 */
package com.talvirio.social.article.model;

import com.talvirio.social.user.UserProfile;

public class CommentActivity {
	private String commentKey;
	/**
	 * Primitive int; no value is given a meaning here.
	 */
	private int type;
	private ArticleRef article;
	private String text;
	/**
	 * Null unless a comment is quoted.
	 */
	private Post comment;
	private UserProfile user;
	/**
	 * Primitive long, 0 when absent.
	 */
	private long createTime;

	public String getCommentKey() {
		return commentKey;
	}

	public void setCommentKey(String commentKey) {
		this.commentKey = commentKey;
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

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Post getComment() {
		return comment;
	}

	public void setComment(Post comment) {
		this.comment = comment;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
