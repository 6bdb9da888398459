/*
 * Holds a tag name and the UserProfile bound to it, which stays null until setBindUser is called.
 */
package com.talvirio.social.tag;

import com.talvirio.social.user.UserProfile;

public class TagDetail {
	private String name;
	private UserProfile bindUser;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public UserProfile getBindUser() {
		return bindUser;
	}

	public void setBindUser(UserProfile bindUser) {
		this.bindUser = bindUser;
	}
}
