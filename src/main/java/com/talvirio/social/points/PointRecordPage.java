/*
 * Wraps a list of point records as the rows of one page, with no total count.
 */
package com.talvirio.social.points;

import java.util.List;

public class PointRecordPage {
	private List<PointRecord> rows;

	public List<PointRecord> getRows() {
		return rows;
	}

	public void setRows(List<PointRecord> rows) {
		this.rows = rows;
	}
}
