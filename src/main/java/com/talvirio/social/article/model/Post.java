/*
 * Five string fields — key, author, avatar, text and image — each null unless set.
 */
package com.talvirio.social.article.model;

/**
 * The comment quoted in a like or comment activity row.
 */
public class Post {
	private String key;
	private String author;
	private String avatar;
	private String text;
	private String img;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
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
}
