/*
 * Wraps a list of shops as the rows of one page.
 */
package com.talvirio.social.shop.list;

import java.util.List;

public class ShopPage {
	private List<Shop> rows;

	public List<Shop> getRows() {
		return rows;
	}

	public void setRows(List<Shop> rows) {
		this.rows = rows;
	}
}
