/*
 * Wraps a list of categories as the rows of one page.
 */
package com.talvirio.social.shop.list;

import java.util.List;

public class CategoryPage {
	private List<Category> rows;

	public List<Category> getRows() {
		return rows;
	}

	public void setRows(List<Category> rows) {
		this.rows = rows;
	}
}
