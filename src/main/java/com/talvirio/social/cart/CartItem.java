/*
 * A plain data holder for one line of a shopping cart. It carries the cart entry key, the product
 * and chosen specification keys, the display title and cover, three prices kept as strings, a
 * quantity, and three delivery and store flags. Each field is read and written only through its
 * own getter and setter, with no checks, conversions or derived values, so any arithmetic on the
 * prices must parse the strings first.
 */
package com.talvirio.social.cart;

import com.talvirio.social.urls.SourceSamplePair;

public class CartItem {
  //标识
  private String cartKey;
  
  //链接到商品页面的key
  private String productKey;
  
  //商品类型
  private Integer productType;
  /**
   * Set separately from productType; nothing here keeps the name in step with the numeric type.
   */
  private String productTypeName;
  //商品规格编号
  private String specificationKey;
  
  //商品规格标题
  private String specificationTitle;
  
  //商品的价格
  private String price;
  
  //商品的原价
  private String originalPrice;
  
  //商品的积分单价
  private String bountyPrice;
  
  //商品数量
  private Integer quantity;
  
  //展示名称
  private String title;
  
  //展示的封面
  private SourceSamplePair cover;
  
  // 是否支持自提
  private Boolean isSupportLogisticsSelf=false;
  
  // 是否支持快递
  private Boolean isSupportLogisticsExpress=false;

  //是否是门店专属
  private Boolean isOnlyStoreBuy=true;

  public String getCartKey() {
    return cartKey;
  }

  public void setCartKey(String cartKey) {
    this.cartKey = cartKey;
  }

  public String getProductKey() {
    return productKey;
  }

  public void setProductKey(String productKey) {
    this.productKey = productKey;
  }

  public String getSpecificationKey() {
    return specificationKey;
  }

  public void setSpecificationKey(String specificationKey) {
    this.specificationKey = specificationKey;
  }

  public String getSpecificationTitle() {
    return specificationTitle;
  }

  public void setSpecificationTitle(String specificationTitle) {
    this.specificationTitle = specificationTitle;
  }

  public String getPrice() {
    return price;
  }

  /**
   * Stored as the given text with no format check, like originalPrice and bountyPrice.
   */
  public void setPrice(String price) {
    this.price = price;
  }

  public String getOriginalPrice() {
    return originalPrice;
  }

  public void setOriginalPrice(String originalPrice) {
    this.originalPrice = originalPrice;
  }

  public Integer getQuantity() {
    return quantity;
  }

  /**
   * No range check: null, zero or a negative count is kept as given.
   */
  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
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

  /**
   * The two delivery flags start false and the store-only flag starts true, so an item whose flags
   * are never set reads as store-only with neither pickup nor express. The getters return boxed
   * Booleans, and a setter can store null.
   */
  public Boolean getIsSupportLogisticsSelf() {
    return isSupportLogisticsSelf;
  }

  public void setIsSupportLogisticsSelf(Boolean isSupportLogisticsSelf) {
    this.isSupportLogisticsSelf = isSupportLogisticsSelf;
  }

  public Boolean getIsSupportLogisticsExpress() {
    return isSupportLogisticsExpress;
  }

  public void setIsSupportLogisticsExpress(Boolean isSupportLogisticsExpress) {
    this.isSupportLogisticsExpress = isSupportLogisticsExpress;
  }

  public Boolean getIsOnlyStoreBuy() {
    return isOnlyStoreBuy;
  }

  public void setIsOnlyStoreBuy(Boolean isOnlyStoreBuy) {
    this.isOnlyStoreBuy = isOnlyStoreBuy;
  }

  public Integer getProductType() {
    return productType;
  }

  public void setProductType(Integer productType) {
    this.productType = productType;
  }

  public String getProductTypeName() {
    return productTypeName;
  }

  public void setProductTypeName(String productTypeName) {
    this.productTypeName = productTypeName;
  }

  /**
   * Points price per unit, kept as text like the money prices.
   */
  public String getBountyPrice() {
    return bountyPrice;
  }

  public void setBountyPrice(String bountyPrice) {
    this.bountyPrice = bountyPrice;
  }

}
