/*
 * One message of a ChatSession: the sender's user key, a type code, the content and a timestamp.
 */
package com.talvirio.social.user.dto;

public class ChatMessage {
	private String userKey;
	/**
	 * This class does not interpret the type code. Content is stored as given whatever the type
	 * is.
	 */
	private Integer type;
	private String content;
	private Long timestamp;

	public String getUserKey() {
		return userKey;
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Long timestamp) {
		this.timestamp = timestamp;
	}
}
