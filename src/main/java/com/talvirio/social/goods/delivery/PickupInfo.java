/*
 * Holds only the location string used by DeliveryOrder.self.
 */
package com.talvirio.social.goods.delivery;

public class PickupInfo {
	private String location;

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
