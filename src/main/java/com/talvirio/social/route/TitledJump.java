/*
 * Attaches a display title to a JumpTarget, as ModuleItem's more field uses it.
 */
package com.talvirio.social.route;

public class TitledJump {
	private String title;
	private JumpTarget jump;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public JumpTarget getJump() {
		return jump;
	}

	public void setJump(JumpTarget jump) {
		this.jump = jump;
	}
}
