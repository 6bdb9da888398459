/*
 * Holds the list of protocol rules under a field named rule.
 */
package com.talvirio.social.route;

import java.util.List;

public class RuleSet {
	private List<ProtocolRule> rule;

	public List<ProtocolRule> getRule() {
		return rule;
	}

	public void setRule(List<ProtocolRule> rule) {
		this.rule = rule;
	}
}
