/*
 * Minimal user entry with key, name and avatar, used in like user pages.
 */
package com.talvirio.social.article.model;

public class UserBrief {
	private String key;
	private String name;
	private String avatar;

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
}
