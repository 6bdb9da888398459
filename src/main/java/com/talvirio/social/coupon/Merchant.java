/*
 * Three contact strings for a coupon's merchant; a separate class from goods.Merchant, which has a
 * key and a UserProfile but no phone.
 */
package com.talvirio.social.coupon;

public class Merchant {
	private String name;
	private String address;
	private String phone;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
