/*
 * Despite its name, its rows are TagRef entries, not TagGroup objects.
 */
package com.talvirio.social.tag;

import java.util.List;

public class TagGroupPage {
	private List<TagRef> rows;

	public List<TagRef> getRows() {
		return rows;
	}

	public void setRows(List<TagRef> rows) {
		this.rows = rows;
	}
}
