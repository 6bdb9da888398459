/*
 * One article listing entry with a key, title, cover, creation time and summary text, collected in
 * ArticlePage.rows.
 */
package com.talvirio.social.login.response;

public class ArticleNotice {
	private String key;
	private String title;
	private String cover;
	/**
	 * Nullable Long; unboxing a missing value throws NullPointerException.
	 */
	private Long createTime;
	/**
	 * Named abstractText because abstract is a Java keyword and cannot be a field name.
	 */
	private String abstractText;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public Long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Long createTime) {
		this.createTime = createTime;
	}

	public String getAbstractText() {
		return abstractText;
	}

	public void setAbstractText(String abstractText) {
		this.abstractText = abstractText;
	}
}
