/*
 * One page of comment activity rows.
 */
package com.talvirio.social.article.model;

import java.util.List;

public class CommentActivityPage {
	private List<CommentActivity> rows;

	public List<CommentActivity> getRows() {
		return rows;
	}

	public void setRows(List<CommentActivity> rows) {
		this.rows = rows;
	}
}
