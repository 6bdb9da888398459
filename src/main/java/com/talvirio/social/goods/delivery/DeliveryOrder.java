/*
 * Both self and express are plain fields, and nothing here clears the one that type does not
 * select, so readers should go by type and null-check the chosen object.
 */
package com.talvirio.social.goods.delivery;

/**
 * How an order is delivered: type picks self pickup (self) or express (express).
 */
public class DeliveryOrder {
	private Integer type;
	private String stateName;
	/**
	 * Plain strings, separate from ExpressInfo.expressCode.
	 */
	private String code;
	private PickupInfo self;
	private ExpressInfo express;

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public PickupInfo getSelf() {
		return self;
	}

	public void setSelf(PickupInfo self) {
		this.self = self;
	}

	public ExpressInfo getExpress() {
		return express;
	}

	public void setExpress(ExpressInfo express) {
		this.express = express;
	}
}
