package com.talvirio.social.article;

/**
 * Forward part of a publish request: the forwarded article and the comment on it.
 */
public class ArticleContent {
	private String articleKey;
	private String content;

	public String getArticleKey() {
		return articleKey;
	}

	public void setArticleKey(String articleKey) {
		this.articleKey = articleKey;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
