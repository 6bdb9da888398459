/*
 * Type is a primitive int, but width and hight are boxed Integers, so they stay null when unset.
 * Forward uses ArticleContent and tags use TextEntry. Timeline here is the sibling param Timeline,
 * which carries ResourceKey items rather than model Resource objects; imports must pick the right
 * class of each shared name.
 */
package com.talvirio.social.article.param;

import java.util.List;
import com.talvirio.social.article.ArticleContent;
import com.talvirio.social.note.TextEntry;

/**
 * Publish request of a life-circle post.
 */
public class Article {
	private int type;
	private String location;
	private Integer width;
	/**
	 * Boxed, so null distinguishes an unset height from 0.
	 */
	private Integer hight;
	private ArticleContent forward;
	private Timeline timeline;
	private List<TextEntry> tags;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public Integer getHight() {
		return hight;
	}

	public void setHight(Integer hight) {
		this.hight = hight;
	}

	public ArticleContent getForward() {
		return forward;
	}

	public void setForward(ArticleContent forward) {
		this.forward = forward;
	}

	public Timeline getTimeline() {
		return timeline;
	}

	public void setTimeline(Timeline timeline) {
		this.timeline = timeline;
	}

	public List<TextEntry> getTags() {
		return tags;
	}

	public void setTags(List<TextEntry> tags) {
		this.tags = tags;
	}
}
