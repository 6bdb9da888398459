/*
 * Brief timeline holding only text and cover, used by ArticleRef.
 */
package com.talvirio.social.article.model;

public class TimelineBrief {
	private String text;
	private String cover;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
