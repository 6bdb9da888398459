/*
 * Names a target module by an integer code and carries its string parameters as a map. The setter
 * stores that map without copying it.
 */
package com.talvirio.social.route;

import java.util.Map;

public class JumpTarget {
	private Integer module;
	private Map<String, String> params;

	public Integer getModule() {
		return module;
	}

	public void setModule(Integer module) {
		this.module = module;
	}

	public Map<String, String> getParams() {
		return params;
	}

	public void setParams(Map<String, String> params) {
		this.params = params;
	}
}
