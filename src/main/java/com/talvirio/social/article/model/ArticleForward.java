/*
 * Links a forward's text to the Article it forwards; that Article can itself carry a forward, so
 * chains nest.
 */
package com.talvirio.social.article.model;

public class ArticleForward {
	private String content;
	private Article forwardArticle;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Article getForwardArticle() {
		return forwardArticle;
	}

	public void setForwardArticle(Article forwardArticle) {
		this.forwardArticle = forwardArticle;
	}
}
