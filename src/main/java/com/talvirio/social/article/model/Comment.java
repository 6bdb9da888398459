/*
 * Mutable model of one comment with author fields, text, an image pair, creation time and like
 * count. A comment can refer to another Comment, which can refer on in turn, so replies nest
 * recursively. Boxed time and count fields read null when absent.
 */
package com.talvirio.social.article.model;

public class Comment {
	private String key;
	/**
	 * Null unless set; the referred comment may carry its own relateComment.
	 */
	private Comment relateComment;
	private String authorKey;
	private String author;
	private String avatar;
	private String text;
	private String img;
	/**
	 * Second image address kept next to img.
	 */
	private String sourceImg;
	/**
	 * Boxed Long, null when absent.
	 */
	private Long createTime;
	/**
	 * Boxed Integer, null when absent.
	 */
	private Integer attitudeCount;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Comment getRelateComment() {
		return relateComment;
	}

	public void setRelateComment(Comment relateComment) {
		this.relateComment = relateComment;
	}

	public String getAuthorKey() {
		return authorKey;
	}

	public void setAuthorKey(String authorKey) {
		this.authorKey = authorKey;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public Integer getAttitudeCount() {
		return attitudeCount;
	}

	public void setAttitudeCount(Integer attitudeCount) {
		this.attitudeCount = attitudeCount;
	}
}
