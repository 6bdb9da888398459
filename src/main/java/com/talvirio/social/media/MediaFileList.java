/*
 * Wraps a list of VideoResource items; the list is stored and returned by reference.
 */
package com.talvirio.social.media;

import java.util.List;

public class MediaFileList {
	private List<VideoResource> items;

	public List<VideoResource> getItems() {
		return items;
	}

	public void setItems(List<VideoResource> items) {
		this.items = items;
	}
}
