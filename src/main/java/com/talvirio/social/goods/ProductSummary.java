/*
 * Full listing entry for a product: identity and type, texts, cover URLs, state, purchase limit,
 * promotion, delivery options, shipping cost, merchant and specs. The primitive fields,
 * productType and the five boolean flags, default to 0 and false, while the wrapper and object
 * fields start as null. Each boolean flag has getIsX/setIsX accessors, so bean-style mapping names
 * the property after the field.
 */
package com.talvirio.social.goods;

import java.util.List;

public class ProductSummary {
	private String productKey;
	/**
	 * productType is an int code and productTypeName its text; nothing here keeps them in step.
	 */
	private int productType;
	private String productTypeName;
	private String title;
	private String introduce;
	private String describe;
	/**
	 * Two separate URL strings; ProductDetail uses one SourceSamplePair for its cover instead.
	 */
	private String coverUrl;
	private String coverSampleUrl;
	private Integer state;
	/**
	 * isLimit and limit are stored independently, so limit can hold a number while isLimit is
	 * false; check the flag before using the number.
	 */
	private boolean isLimit;
	private Integer limit;
	/**
	 * promotionUrl is likewise stored independently of isPromotion.
	 */
	private boolean isPromotion;
	private String promotionUrl;
	private boolean isSupportLogisticsExpress;
	private boolean isSupportLogisticsSelf;
	private boolean isOnlyStoreBuy;
	/**
	 * Shipping cost as text, like BillDetail.transportationAmount.
	 */
	private String transportationExpenses;
	private Merchant merchant;
	/**
	 * Each GoodsSpec carries its own BigDecimal prices and stock counts.
	 */
	private List<GoodsSpec> specs;

	public String getProductKey() {
		return productKey;
	}

	public void setProductKey(String productKey) {
		this.productKey = productKey;
	}

	public int getProductType() {
		return productType;
	}

	public void setProductType(int productType) {
		this.productType = productType;
	}

	public String getProductTypeName() {
		return productTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getCoverSampleUrl() {
		return coverSampleUrl;
	}

	public void setCoverSampleUrl(String coverSampleUrl) {
		this.coverSampleUrl = coverSampleUrl;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public boolean getIsLimit() {
		return isLimit;
	}

	public void setIsLimit(boolean isLimit) {
		this.isLimit = isLimit;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public boolean getIsPromotion() {
		return isPromotion;
	}

	public void setIsPromotion(boolean isPromotion) {
		this.isPromotion = isPromotion;
	}

	public String getPromotionUrl() {
		return promotionUrl;
	}

	public void setPromotionUrl(String promotionUrl) {
		this.promotionUrl = promotionUrl;
	}

	public boolean getIsSupportLogisticsExpress() {
		return isSupportLogisticsExpress;
	}

	public void setIsSupportLogisticsExpress(boolean isSupportLogisticsExpress) {
		this.isSupportLogisticsExpress = isSupportLogisticsExpress;
	}

	public boolean getIsSupportLogisticsSelf() {
		return isSupportLogisticsSelf;
	}

	public void setIsSupportLogisticsSelf(boolean isSupportLogisticsSelf) {
		this.isSupportLogisticsSelf = isSupportLogisticsSelf;
	}

	public boolean getIsOnlyStoreBuy() {
		return isOnlyStoreBuy;
	}

	public void setIsOnlyStoreBuy(boolean isOnlyStoreBuy) {
		this.isOnlyStoreBuy = isOnlyStoreBuy;
	}

	public String getTransportationExpenses() {
		return transportationExpenses;
	}

	public void setTransportationExpenses(String transportationExpenses) {
		this.transportationExpenses = transportationExpenses;
	}

	public Merchant getMerchant() {
		return merchant;
	}

	public void setMerchant(Merchant merchant) {
		this.merchant = merchant;
	}

	public List<GoodsSpec> getSpecs() {
		return specs;
	}

	public void setSpecs(List<GoodsSpec> specs) {
		this.specs = specs;
	}
}
