/*
 * One page of nearby malls: a total count, the rows and a key for the page.
 */
package com.talvirio.social.nearmall;

import java.util.ArrayList;
import java.util.List;

public class NearMallPage {
  private String nearMallKey;
  /**
   * Starts at 0 with an empty row list, so a page that is never filled reads as empty rather than
   * null; setRows can still store null.
   */
  private Integer total=0;
  private List<NearMallItem> rows = new ArrayList<NearMallItem>();

  public Integer getTotal() {
    return total;
  }
  public void setTotal(Integer total) {
    this.total = total;
  }
  public List<NearMallItem> getRows() {
    return rows;
  }
  public void setRows(List<NearMallItem> rows) {
    this.rows = rows;
  }
  public String getNearMallKey() {
    return nearMallKey;
  }
  public void setNearMallKey(String nearMallKey) {
    this.nearMallKey = nearMallKey;
  }

}
