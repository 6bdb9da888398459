package com.talvirio.social.user;

import java.util.List;

/**
 * One page of user profiles with a total count. The total is stored apart from the rows list and
 * need not match its size.
 */
public class UserPage {
	private Integer total;
	private List<UserProfile> rows;

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public List<UserProfile> getRows() {
		return rows;
	}

	public void setRows(List<UserProfile> rows) {
		this.rows = rows;
	}
}
