/*
 * One page of address rows together with a total count.
 */
package com.talvirio.social.address.list;

import java.util.List;

public class AddressPage {
	/**
	 * Boxed, so it stays null when no total was set.
	 */
	private Integer total;
	/**
	 * Null unless set.
	 */
	private List<AddressItem> rows;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<AddressItem> getRows() {
		return rows;
	}

	public void setRows(List<AddressItem> rows) {
		this.rows = rows;
	}
}
