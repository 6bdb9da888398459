/*
 * One page of brief user rows.
 */
package com.talvirio.social.article.model;

import java.util.List;

public class AttitudeUserPage {
	private List<UserBrief> rows;

	public List<UserBrief> getRows() {
		return rows;
	}

	public void setRows(List<UserBrief> rows) {
		this.rows = rows;
	}
}
