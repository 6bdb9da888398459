/*
 * Banner entry with a title, an image address pair and a target url, each a string that is null
 * unless set.
 */
package com.talvirio.social.banner;

public class Banner {
	private String title;
	private String img;
	/**
	 * Second image address kept next to img.
	 */
	private String sourceImg;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getSourceImg() {
		return sourceImg;
	}

	public void setSourceImg(String sourceImg) {
		this.sourceImg = sourceImg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
