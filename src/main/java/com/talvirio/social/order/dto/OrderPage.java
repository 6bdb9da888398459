/*
 * One page of order groups with a total count. The total is kept apart from rows, so it need not
 * equal the size of the list.
 */
package com.talvirio.social.order.dto;

import com.talvirio.social.order.OrderGroup;
import java.util.List;

public class OrderPage {
	private Integer total;
	private List<OrderGroup> rows;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<OrderGroup> getRows() {
		return rows;
	}

	public void setRows(List<OrderGroup> rows) {
		this.rows = rows;
	}
}
