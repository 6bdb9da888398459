/*
 * One row in a points record list. It has the same fields as BountyRecordDetail but no remarks,
 * each read and written through plain getters and setters.
 */
package com.talvirio.social.order2;

public class BountyRecordItem {
  private String key;
  private Integer type;
  private String typeName;
  private Long createTime;
  /**
   * The amount and the remaining balance are both kept as strings, with no format enforced.
   */
  private String bounty;
  private String remainBounty;
  public String getKey() {
    return key;
  }
  public void setKey(String key) {
    this.key = key;
  }
  public Integer getType() {
    return type;
  }
  public void setType(Integer type) {
    this.type = type;
  }
  public String getTypeName() {
    return typeName;
  }
  public void setTypeName(String typeName) {
    this.typeName = typeName;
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
  public String getRemainBounty() {
    return remainBounty;
  }
  public void setRemainBounty(String remainBounty) {
    this.remainBounty = remainBounty;
  }
  
  
}
