/*
 * Wraps a list of FollowedUser entries as the rows of one page, with no total count.
 */
package com.talvirio.social.user;

import java.util.List;

public class FollowedUserPage {
	private List<FollowedUser> rows;

	public List<FollowedUser> getRows() {
		return rows;
	}

	public void setRows(List<FollowedUser> rows) {
		this.rows = rows;
	}
}
