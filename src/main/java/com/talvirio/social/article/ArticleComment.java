/*
 * Mutable holder for a comment: its text, the article key, an optional resource key and a related
 * comment key.
 */
package com.talvirio.social.article;

public class ArticleComment {
	private String content;
	private String articleKey;
	/**
	 * Boxed Long, so it stays null when no resource is attached.
	 */
	private Long resourceKey;
	/**
	 * Null unless a related comment key is set.
	 */
	private String relateCommentKey;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getArticleKey() {
		return articleKey;
	}

	public void setArticleKey(String articleKey) {
		this.articleKey = articleKey;
	}

	public Long getResourceKey() {
		return resourceKey;
	}

	public void setResourceKey(Long resourceKey) {
		this.resourceKey = resourceKey;
	}

	public String getRelateCommentKey() {
		return relateCommentKey;
	}

	public void setRelateCommentKey(String relateCommentKey) {
		this.relateCommentKey = relateCommentKey;
	}
}
