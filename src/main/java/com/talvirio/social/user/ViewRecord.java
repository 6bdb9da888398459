/*
 * Ties a UserProfile to a content string, a count and a timestamp.
 */
package com.talvirio.social.user;

public class ViewRecord {
	private UserProfile user;
	private String content;
	/**
	 * A primitive int, so it defaults to 0, while timestamp is a boxed Long that stays null until
	 * set.
	 */
	private int count;
	private Long timestamp;

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
}
