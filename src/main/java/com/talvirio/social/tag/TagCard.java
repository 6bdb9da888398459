/*
 * A tag shown as a card, with a key, its text and an image. The image is kept as a plain string,
 * not as a SourceSamplePair.
 */
package com.talvirio.social.tag;

public class TagCard {
	private String key;
	private String text;
	private String img;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
