/*
 * Holds one chat message: the target user's key, the message text and a numeric message type, all
 * nullable and set through plain accessors.
 */
package com.talvirio.social.user.model;

public class ChatMessage {
	private String toUserKey;//目标用户在到用户库的userKey标识
	private String content;//消息内容
	private Integer type;//消息类型
	public String getToUserKey() {
		return toUserKey;
	}
	public void setToUserKey(String toUserKey) {
		this.toUserKey = toUserKey;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	
}
