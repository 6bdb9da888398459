/*
 * Per-item result with a success flag, a numeric resource id and a source URL.
 */
package com.talvirio.social.media;

public class VideoResource {
	/**
	 * Boolean wrapper that may be null; Boolean.TRUE.equals(isSuccess) reads it without the
	 * unboxing exception.
	 */
	private Boolean isSuccess;
	private Long resourceId;
	private String sourceUrl;

	public Boolean getIsSuccess() {
		return isSuccess;
	}

	public void setIsSuccess(Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}
}
