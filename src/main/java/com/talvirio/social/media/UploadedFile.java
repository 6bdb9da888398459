/*
 * Holds one URL string, null until set.
 */
package com.talvirio.social.media;

public class UploadedFile {
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
