/*
 * Holds five plain string fields, each null until its setter runs, with no format or presence
 * checks on any of them.
 */
package com.talvirio.social.complaint;

/**
 * After-sale request for an order; orderKey also goes in the request path.
 */
public class ComplaintForm {
	private String orderKey;
	/**
	 * Shares its name and type with ProductDetail.serviceKey.
	 */
	private String serviceKey;
	private String username;
	private String cellphone;
	/**
	 * Free text; this class sets no length limit on it.
	 */
	private String reason;

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCellphone() {
		return cellphone;
	}

	public void setCellphone(String cellphone) {
		this.cellphone = cellphone;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
