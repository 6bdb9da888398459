/*
 * Headline part of an article: title, abstract, body content and a cover address pair; all are
 * strings and null unless set.
 */
package com.talvirio.social.article.model;

public class Headline {
	private String title;
	private String abstractText;
	private String content;
	private String cover;
	/**
	 * Second cover address kept next to cover.
	 */
	private String sourceCover;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAbstractText() {
		return abstractText;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getSourceCover() {
		return sourceCover;
	}

	public void setSourceCover(String sourceCover) {
		this.sourceCover = sourceCover;
	}
}
