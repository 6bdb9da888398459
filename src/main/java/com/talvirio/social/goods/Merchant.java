/*
 * Merchant as used by the goods classes: a key, name, address and an official account held as a
 * UserProfile. This is a separate class from coupon.Merchant, which has a phone instead.
 */
package com.talvirio.social.goods;

import com.talvirio.social.user.UserProfile;

public class Merchant {
	private String key;
	private String name;
	private String address;
	/**
	 * Spelled officalUser; the getter and setter use the same spelling, so keep them matched if it
	 * is renamed.
	 */
	private UserProfile officalUser;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public UserProfile getOfficalUser() {
		return officalUser;
	}

	public void setOfficalUser(UserProfile officalUser) {
		this.officalUser = officalUser;
	}
}
