/*
 * Says whether an update is needed, together with a URL and a remark.
 */
package com.talvirio.social.update.model;

public class UpdateInfo {
	/**
	 * A boxed Boolean, so it can be null. Using the getter's result directly in an if statement
	 * throws NullPointerException when the value is unset.
	 */
	private Boolean isNeedUpdate;
	private String url;
	private String remark;

	public Boolean getIsNeedUpdate() {
		return isNeedUpdate;
	}

	public void setIsNeedUpdate(Boolean isNeedUpdate) {
		this.isNeedUpdate = isNeedUpdate;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
