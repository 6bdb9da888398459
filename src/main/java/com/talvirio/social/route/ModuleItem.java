/*
 * A titled module header with a subtitle and a TitledJump held in the more field.
 */
package com.talvirio.social.route;

public class ModuleItem {
	private String title;
	private String subtitle;
	private TitledJump more;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public TitledJump getMore() {
		return more;
	}

	public void setMore(TitledJump more) {
		this.more = more;
	}
}
