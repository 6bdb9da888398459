/*
 * Keeps only the key and the brief headline and timeline variants (abstract, text and cover); any
 * of them may be null.
 */
package com.talvirio.social.article.model;

/**
 * Slim article inside like and comment activity rows.
 */
public class ArticleRef {
	private String key;
	private HeadlineBrief headline;
	private TimelineBrief timeline;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public HeadlineBrief getHeadline() {
		return headline;
	}

	public void setHeadline(HeadlineBrief headline) {
		this.headline = headline;
	}

	public TimelineBrief getTimeline() {
		return timeline;
	}

	public void setTimeline(TimelineBrief timeline) {
		this.timeline = timeline;
	}
}
