/*
 * One mapping entry of a protocol rule: a pattern string, a weight, a module code and a tag.
 */
package com.talvirio.social.route;

public class Mapping {
	/**
	 * Nothing in this class matches the pattern or orders entries by weight; these fields are only
	 * stored.
	 */
	private String pattern;
	private Integer weight;
	private Integer module;
	private String tag;

	public String getPattern() {
		return pattern;
	}

	public void setPattern(String pattern) {
		this.pattern = pattern;
	}

	public Integer getWeight() {
		return weight;
	}

	public void setWeight(Integer weight) {
		this.weight = weight;
	}

	public Integer getModule() {
		return module;
	}

	public void setModule(Integer module) {
		this.module = module;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
