/*
 * Groups the mappings that belong to one protocol string. The list is stored and returned as the
 * same reference.
 */
package com.talvirio.social.route;

import java.util.List;

public class ProtocolRule {
	private String protocol;
	private List<Mapping> mappings;

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}

	public List<Mapping> getMappings() {
		return mappings;
	}

	public void setMappings(List<Mapping> mappings) {
		this.mappings = mappings;
	}
}
