/*
 * Four strings that make up one feedback submission: the message text and three platform and
 * version labels, all null until set.
 */
package com.talvirio.social.feedback;

public class AppFeedback {
	private String content;
	private String platform;
	/**
	 * platformVersion and version are separate values; neither is filled in automatically here, so
	 * the caller must set both.
	 */
	private String platformVersion;
	private String version;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPlatformVersion() {
		return platformVersion;
	}

	public void setPlatformVersion(String platformVersion) {
		this.platformVersion = platformVersion;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
