/*
 * A TypedItem that shows a product: a title, a subtitle, a cover as a source and sample pair, two
 * price strings and a jump target to open.
 */
package com.talvirio.social.route.item.product;

import com.talvirio.social.route.JumpTarget;
import com.talvirio.social.route.item.TypedItem;
import com.talvirio.social.urls.SourceSamplePair;

public class ProductItem extends TypedItem {
	private String title;
	private String subtitle;
	private SourceSamplePair cover;
	/**
	 * Both prices are strings that this class never parses or compares. Whether actualPrice is
	 * lower than price therefore depends entirely on the data supplied.
	 */
	private String price;
	private String actualPrice;
	private JumpTarget jump;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public SourceSamplePair getCover() {
		return cover;
	}

	public void setCover(SourceSamplePair cover) {
		this.cover = cover;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getActualPrice() {
		return actualPrice;
	}

	public void setActualPrice(String actualPrice) {
		this.actualPrice = actualPrice;
	}

	public JumpTarget getJump() {
		return jump;
	}

	public void setJump(JumpTarget jump) {
		this.jump = jump;
	}
}
