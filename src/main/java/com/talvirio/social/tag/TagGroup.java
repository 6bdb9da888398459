/*
 * A titled group of tag cards. The list passed to setTags is kept as the same reference.
 */
package com.talvirio.social.tag;

import java.util.List;

public class TagGroup {
	private String title;
	private List<TagCard> tags;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TagCard> getTags() {
		return tags;
	}

	public void setTags(List<TagCard> tags) {
		this.tags = tags;
	}
}
