/*
 * Holds one mutable tag string, exposed through the BaseIndexTag accessors.
 */
package com.garsavo.histreet.index;

public class IndexTagItem {
	private String tag;

	public String getBaseIndexTag() {
		return tag;
	}

	public void setBaseIndexTag(String baseIndexTag) {
		this.tag = baseIndexTag;
	}
}
