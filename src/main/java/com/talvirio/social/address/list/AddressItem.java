/*
 * Mutable list row for one address: key, contact phone and name, location text and a default flag,
 * with plain accessors.
 */
package com.talvirio.social.address.list;

public class AddressItem {
	private String key;
	private String phone;
	private String personName;
	/**
	 * Carries the address text in this row.
	 */
	private String location;
	/**
	 * Primitive boolean, false unless set.
	 */
	private boolean isDefault;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
