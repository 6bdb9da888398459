/*
 * Holds a recipient's name, phone and location as three unchecked strings; Logistics uses it as
 * its express field.
 */
package com.talvirio.social.order3;

public class Consignee {
	private String personName;
	private String phone;
	private String location;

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

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}
}
