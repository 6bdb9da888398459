/*
 * Wraps one numeric key held as a Long, which is null until set.
 */
package com.talvirio.social.resourcekey;

public class ResourceKey {
	private Long key;

	public Long getKey() {
		return key;
	}

	public void setKey(Long key) {
		this.key = key;
	}
}
