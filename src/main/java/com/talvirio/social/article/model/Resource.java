/*
 * One media item: an address pair and its width and length as primitive ints, which read 0 when
 * absent.
 */
package com.talvirio.social.article.model;

public class Resource {
	private String url;
	private String sourceUrl;
	private int width;
	/**
	 * Second dimension, paired with width.
	 */
	private int length;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
