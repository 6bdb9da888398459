/*
 * Pairs a count with a list of Banner objects; total is a primitive int, so it reads 0 until set
 * and is never null.
 */
package com.talvirio.social.banner;

import java.util.List;

public class BannerList {
	private int total;
	private List<Banner> banners;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<Banner> getBanners() {
		return banners;
	}

	public void setBanners(List<Banner> banners) {
		this.banners = banners;
	}
}
