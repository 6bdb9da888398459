/*
 * Brief headline holding only the abstract and cover, used by ArticleRef.
 */
package com.talvirio.social.article.model;

public class HeadlineBrief {
	private String abstractText;
	private String cover;

	public String getAbstractText() {
		return abstractText;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
