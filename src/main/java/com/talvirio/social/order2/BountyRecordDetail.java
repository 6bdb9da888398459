/*
 * Full view of one points record: its key, type and type name, creation time, the amount and the
 * remaining balance as strings, plus a list of remark entries. It is a plain holder with getters
 * and setters.
 */
package com.talvirio.social.order2;

import java.util.ArrayList;
import java.util.List;

public class BountyRecordDetail {
  private String key;
  private Integer type;
  private String typeName;
  private Long createTime;
  private String bounty; 
  private String remainBounty;
  /**
   * Starts as an empty list, so a record with no remarks returns an empty list rather than null
   * unless setRows-style replacement with null is done through setRemarks.
   */
  private List<BountyRemark> remarks = new ArrayList<BountyRemark>();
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
  public List<BountyRemark> getRemarks() {
    return remarks;
  }
  public void setRemarks(List<BountyRemark> remarks) {
    this.remarks = remarks;
  }

}
