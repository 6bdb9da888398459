/*
 * Wraps a list of ViewRecord entries as the rows of one page.
 */
package com.talvirio.social.user;

import java.util.List;

public class RecordPage {
	private List<ViewRecord> rows;

	public List<ViewRecord> getRows() {
		return rows;
	}

	public void setRows(List<ViewRecord> rows) {
		this.rows = rows;
	}
}
