/*
 * Holds only a list of ArticleNotice rows, with no total count.
 */
package com.talvirio.social.login.response;

import java.util.List;

public class ArticlePage {
	private List<ArticleNotice> rows;

	public List<ArticleNotice> getRows() {
		return rows;
	}

	public void setRows(List<ArticleNotice> rows) {
		this.rows = rows;
	}
}
