/*
 * Mutable holder for one address entry: the address text, a key, the contact name and phone, and a
 * default flag; no field is validated.
 */
package com.talvirio.social.address.detail;

public class AddressForm {
	private String address;
	/**
	 * Identifies the address entry; null unless set.
	 */
	private String key;
	private String personName;
	private String phone;
	/**
	 * Primitive boolean, so it reads false unless set.
	 */
	private boolean isDefault;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public boolean getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
}
