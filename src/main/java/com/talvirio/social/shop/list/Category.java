/*
 * A shop category with a key and a display name, both plain strings.
 */
package com.talvirio.social.shop.list;

public class Category {
	private String key;
	private String name;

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
}
