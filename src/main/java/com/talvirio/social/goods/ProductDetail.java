/*
 * Joins a product's title and cover with the chosen spec, merchant, delivery options, discount,
 * coupons, refund state and a service key. Merchant here is the goods package class, resolved
 * without an import, while coupons reuse UserCouponItem from the coupon package. Every object
 * field may be null, and the two logistics flags default to false.
 */
package com.talvirio.social.goods;

import java.util.List;
import com.talvirio.social.coupon.UserCouponItem;
import com.talvirio.social.urls.SourceSamplePair;

/**
 * A product line of an order or bill.
 */
public class ProductDetail {
	private String key;
	private String title;
	/**
	 * A single SourceSamplePair, where ProductSummary keeps two separate cover URL strings.
	 */
	private SourceSamplePair cover;
	/**
	 * ProductSpec keeps prices as text, unlike GoodsSpec.
	 */
	private ProductSpec specification;
	private Merchant merchant;
	/**
	 * Both logistics flags can be true at once; nothing here makes them exclusive.
	 */
	private boolean isSupportLogisticsSelf;
	private boolean isSupportLogisticsExpress;
	private CouponDiscount discount;
	private List<UserCouponItem> coupons;
	/**
	 * Null when no refund data has been set; check it before reading its state.
	 */
	private Refund refund;
	private String serviceKey;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public SourceSamplePair getCover() {
		return cover;
	}

	public void setCover(SourceSamplePair cover) {
		this.cover = cover;
	}

	public ProductSpec getSpecification() {
		return specification;
	}

	public void setSpecification(ProductSpec specification) {
		this.specification = specification;
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public boolean getIsSupportLogisticsSelf() {
		return isSupportLogisticsSelf;
	}

	public void setIsSupportLogisticsSelf(boolean isSupportLogisticsSelf) {
		this.isSupportLogisticsSelf = isSupportLogisticsSelf;
	}

	public boolean getIsSupportLogisticsExpress() {
		return isSupportLogisticsExpress;
	}

	public void setIsSupportLogisticsExpress(boolean isSupportLogisticsExpress) {
		this.isSupportLogisticsExpress = isSupportLogisticsExpress;
	}

	public CouponDiscount getDiscount() {
		return discount;
	}

	public void setDiscount(CouponDiscount discount) {
		this.discount = discount;
	}

	public List<UserCouponItem> getCoupons() {
		return coupons;
	}

	public void setCoupons(List<UserCouponItem> coupons) {
		this.coupons = coupons;
	}

	public Refund getRefund() {
		return refund;
	}

	public void setRefund(Refund refund) {
		this.refund = refund;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}
}
