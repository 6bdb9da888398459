/*
 * A conversation between a host user and a guest user, with its messages as rows.
 */
package com.talvirio.social.user;

import com.talvirio.social.user.dto.ChatMessage;
import java.util.List;

public class ChatSession {
	private UserProfile hostUser;
	private UserProfile guestUser;
	/**
	 * Each ChatMessage carries a userKey string, but this class does not link that key to hostUser
	 * or guestUser.
	 */
	private List<ChatMessage> rows;

	public UserProfile getHostUser() {
		return hostUser;
	}

	public void setHostUser(UserProfile hostUser) {
		this.hostUser = hostUser;
	}

	public UserProfile getGuestUser() {
		return guestUser;
	}

	public void setGuestUser(UserProfile guestUser) {
		this.guestUser = guestUser;
	}

	public List<ChatMessage> getRows() {
		return rows;
	}

	public void setRows(List<ChatMessage> rows) {
		this.rows = rows;
	}
}
