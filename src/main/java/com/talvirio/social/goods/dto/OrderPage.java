/*
 * A page of OrderSummary rows with a total; total is an Integer that may be null, and nothing
 * makes it equal rows.size().
 */
package com.talvirio.social.goods.dto;

import java.util.List;
import com.talvirio.social.goods.OrderSummary;

public class OrderPage {
	private Integer total;
	private List<OrderSummary> rows;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<OrderSummary> getRows() {
		return rows;
	}

	public void setRows(List<OrderSummary> rows) {
		this.rows = rows;
	}
}
