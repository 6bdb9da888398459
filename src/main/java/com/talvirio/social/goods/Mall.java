/*
 * Holds a key and a name only; both stay null until set.
 */
package com.talvirio.social.goods;

public class Mall {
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
