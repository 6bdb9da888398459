/*
 * One page of Article rows.
 */
package com.talvirio.social.article.model;

import java.util.List;

public class ArticlePage {
	private List<Article> rows;

	public List<Article> getRows() {
		return rows;
	}

	public void setRows(List<Article> rows) {
		this.rows = rows;
	}
}
