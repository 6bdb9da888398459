/*
 * Holds a text value and a key as a plain mutable bean, with one getter and setter per field.
 */
package com.talvirio.social.note;

public class TextEntry {
	private String text;
	private String key;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
