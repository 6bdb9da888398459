/*
 * One page of like activity rows.
 */
package com.talvirio.social.article.model;

import java.util.List;

public class AttitudeActivityPage {
	private List<AttitudeActivity> rows;

	public List<AttitudeActivity> getRows() {
		return rows;
	}

	public void setRows(List<AttitudeActivity> rows) {
		this.rows = rows;
	}
}
