/*
 * One order row for points listings: order key and number, merchant name, creation time and points
 * amount, each with a plain getter and setter.
 */
package com.talvirio.social.order2;

public class OrderItem {
  private String orderKey;
  /**
   * A separate string from orderKey; nothing here links the two.
   */
  private String orderNo;
  private String merchantName;
  private Long createTime;
  private String bounty;
  public String getOrderKey() {
    return orderKey;
  }
  public void setOrderKey(String orderKey) {
    this.orderKey = orderKey;
  }
  public String getMerchantName() {
    return merchantName;
  }
  public void setMerchantName(String merchantName) {
    this.merchantName = merchantName;
  }
  public Long getCreateTime() {
    return createTime;
  }
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }
  public String getBounty() {
    return bounty;
  }
  public void setBounty(String bounty) {
    this.bounty = bounty;
  }
  public String getOrderNo() {
    return orderNo;
  }
  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }


}
