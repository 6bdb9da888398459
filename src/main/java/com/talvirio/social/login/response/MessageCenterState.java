/*
 * Two nullable values: a Boolean switch and an unread count.
 */
package com.talvirio.social.login.response;

public class MessageCenterState {
	/**
	 * Boolean wrapper with three states, true, false or null; testing it directly in an if unboxes
	 * it and throws on null.
	 */
	private Boolean moduleMessage;
	private Integer unreadSystemNoticeCount;

	public Boolean getModuleMessage() {
		return moduleMessage;
	}

	public void setModuleMessage(Boolean moduleMessage) {
		this.moduleMessage = moduleMessage;
	}

	public Integer getUnreadSystemNoticeCount() {
		return unreadSystemNoticeCount;
	}

	public void setUnreadSystemNoticeCount(Integer unreadSystemNoticeCount) {
		this.unreadSystemNoticeCount = unreadSystemNoticeCount;
	}
}
