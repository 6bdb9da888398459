/*
 * One page of Comment rows.
 */
package com.talvirio.social.article.model;

import java.util.List;

public class CommentPage {
	private List<Comment> rows;

	public List<Comment> getRows() {
		return rows;
	}

	public void setRows(List<Comment> rows) {
		this.rows = rows;
	}
}
