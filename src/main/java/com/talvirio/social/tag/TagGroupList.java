/*
 * Holds tag groups in a list named groups, rather than rows as the page classes use.
 */
package com.talvirio.social.tag;

import java.util.List;

public class TagGroupList {
	private List<TagGroup> groups;

	public List<TagGroup> getGroups() {
		return groups;
	}

	public void setGroups(List<TagGroup> groups) {
		this.groups = groups;
	}
}
