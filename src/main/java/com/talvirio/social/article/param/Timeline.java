/*
 * Request-side timeline: text plus a list of ResourceKey entries instead of full media resources.
 */
package com.talvirio.social.article.param;

import java.util.List;
import com.talvirio.social.resourcekey.ResourceKey;

public class Timeline {
	private String text;
	private List<ResourceKey> resources;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<ResourceKey> getResources() {
		return resources;
	}

	public void setResources(List<ResourceKey> resources) {
		this.resources = resources;
	}
}
