/*
 * Holds a merchant's key and address; UserDetail attaches it through its merchant field.
 */
package com.talvirio.social.user;

public class MerchantInfo {
	private String key;
	private String address;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
