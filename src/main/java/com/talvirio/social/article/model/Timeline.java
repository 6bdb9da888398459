/*
 * Timeline part of an article: text and a list of Resource items, both null unless set.
 */
package com.talvirio.social.article.model;

import java.util.List;

public class Timeline {
	private String text;
	private List<Resource> resources;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<Resource> getResources() {
		return resources;
	}

	public void setResources(List<Resource> resources) {
		this.resources = resources;
	}
}
