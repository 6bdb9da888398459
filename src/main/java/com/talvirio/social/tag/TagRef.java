/*
 * Refers to a tag by key and name, under the field names tagKey and tagName rather than key and
 * name.
 */
package com.talvirio.social.tag;

public class TagRef {
	private String tagKey;
	private String tagName;

	public String getTagKey() {
		return tagKey;
	}

	public void setTagKey(String tagKey) {
		this.tagKey = tagKey;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}
}
