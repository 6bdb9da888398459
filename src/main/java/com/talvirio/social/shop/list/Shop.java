/*
 * Describes a shop for a list: its key, name, cover image pair, location, phone and the number of
 * products on sale.
 */
package com.talvirio.social.shop.list;

import com.talvirio.social.urls.SourceSamplePair;

public class Shop {
	private String key;
	private String name;
	private SourceSamplePair cover;
	private String location;
	private String phone;
	/**
	 * A boxed Integer, so a count that was not supplied reads as null rather than 0. Callers that
	 * display it must handle that case.
	 */
	private Integer onSellProductsCount;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public SourceSamplePair getCover() {
		return cover;
	}

	public void setCover(SourceSamplePair cover) {
		this.cover = cover;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public Integer getOnSellProductsCount() {
		return onSellProductsCount;
	}

	public void setOnSellProductsCount(Integer onSellProductsCount) {
		this.onSellProductsCount = onSellProductsCount;
	}
}
