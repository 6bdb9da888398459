/*
 * Wraps a single content string in a bean, with no checks.
 */
package com.talvirio.social.points;

public class RecordContent {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
