/*
 * Express delivery details: the recipient's name, phone and address, the express company's name
 * and an express code, all plain strings.
 */
package com.talvirio.social.goods.delivery;

public class ExpressInfo {
	/**
	 * No format checks are applied to any field here.
	 */
	private String personName;
	private String phone;
	private String address;
	private String expressCompanyName;
	/**
	 * Separate from DeliveryOrder.code; both can be set at once.
	 */
	private String expressCode;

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getExpressCompanyName() {
		return expressCompanyName;
	}

	public void setExpressCompanyName(String expressCompanyName) {
		this.expressCompanyName = expressCompanyName;
	}

	public String getExpressCode() {
		return expressCode;
	}

	public void setExpressCode(String expressCode) {
		this.expressCode = expressCode;
	}
}
