/*
 * Combines an integer delivery type with the consignee data. The type is a primitive int, so it
 * reads as 0 when unset.
 */
package com.talvirio.social.order3;

public class Logistics {
	private int logisticsType;
	private Consignee express;

	public int getLogisticsType() {
		return logisticsType;
	}

	public void setLogisticsType(int logisticsType) {
		this.logisticsType = logisticsType;
	}

	public Consignee getExpress() {
		return express;
	}

	public void setExpress(Consignee express) {
		this.express = express;
	}
}
