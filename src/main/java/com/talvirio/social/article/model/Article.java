/*
 * Mutable model of one article. It holds the author, tags, medals and related users as nested
 * objects, along with a headline part, a timeline part and an optional forward. The forward holds
 * another Article, so forwarded articles nest recursively. Counts, publish time and attitude are
 * boxed and read null when absent, while width and hight are primitives that read 0.
 */
package com.talvirio.social.article.model;

import java.util.List;
import com.talvirio.social.shortcut.Shortcut;
import com.talvirio.social.tag.TagSummary;
import com.talvirio.social.user.UserProfile;

public class Article {
	private String key;
	/**
	 * Boxed type code; no meaning is assigned to its values in this class.
	 */
	private Integer type;
	private String location;
	/**
	 * Primitive dimensions default to 0 when absent.
	 */
	private int width;
	private int hight;
	/**
	 * Boxed, so null, true and false are three distinct states.
	 */
	private Boolean attitude;
	/**
	 * Boxed Long; the unit of the time value is not fixed by this class.
	 */
	private Long publishTime;
	private Integer commentCount;
	private Integer attitudeCount;
	private UserProfile user;
	/**
	 * Null unless set; a list of Shortcut entries.
	 */
	private List<Shortcut> medals;
	private List<TagSummary> tags;
	private Headline headline;
	private Timeline timeline;
	/**
	 * Set when this article forwards another; the nested Article can hold its own forward.
	 */
	private ArticleForward forward;
	/**
	 * Null unless set.
	 */
	private List<UserProfile> relativeUser;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHight() {
		return hight;
	}

	public void setHight(int hight) {
		this.hight = hight;
	}

	public Boolean getAttitude() {
		return attitude;
	}

	public void setAttitude(Boolean attitude) {
		this.attitude = attitude;
	}

	public Long getPublishTime() {
		return publishTime;
	}

	public void setPublishTime(Long publishTime) {
		this.publishTime = publishTime;
	}

	public Integer getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(Integer commentCount) {
		this.commentCount = commentCount;
	}

	public Integer getAttitudeCount() {
		return attitudeCount;
	}

	public void setAttitudeCount(Integer attitudeCount) {
		this.attitudeCount = attitudeCount;
	}

	public UserProfile getUser() {
		return user;
	}

	public void setUser(UserProfile user) {
		this.user = user;
	}

	public List<Shortcut> getMedals() {
		return medals;
	}

	public void setMedals(List<Shortcut> medals) {
		this.medals = medals;
	}

	public List<TagSummary> getTags() {
		return tags;
	}

	public void setTags(List<TagSummary> tags) {
		this.tags = tags;
	}

	public Headline getHeadline() {
		return headline;
	}

	public void setHeadline(Headline headline) {
		this.headline = headline;
	}

	public Timeline getTimeline() {
		return timeline;
	}

	public void setTimeline(Timeline timeline) {
		this.timeline = timeline;
	}

	public ArticleForward getForward() {
		return forward;
	}

	public void setForward(ArticleForward forward) {
		this.forward = forward;
	}

	public List<UserProfile> getRelativeUser() {
		return relativeUser;
	}

	public void setRelativeUser(List<UserProfile> relativeUser) {
		this.relativeUser = relativeUser;
	}
}
