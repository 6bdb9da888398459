/*
 * Pairs an article key with a boolean attitude.
 */
package com.talvirio.social.article;

public class ArticleAttitude {
	private String articlePrimaryKey;
	/**
	 * Primitive, so an unset attitude reads false.
	 */
	private boolean attitude;

	public String getArticlePrimaryKey() {
		return articlePrimaryKey;
	}

	public void setArticlePrimaryKey(String articlePrimaryKey) {
		this.articlePrimaryKey = articlePrimaryKey;
	}

	public boolean getAttitude() {
		return attitude;
	}

	public void setAttitude(boolean attitude) {
		this.attitude = attitude;
	}
}
