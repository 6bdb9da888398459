/*
 * Holds a user's point total as a boxed Integer that may be null.
 */
package com.talvirio.social.points;

public class UserPoint {
	private Integer point;

	public Integer getPoint() {
		return point;
	}

	public void setPoint(Integer point) {
		this.point = point;
	}
}
