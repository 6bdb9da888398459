/*
 * One page of points rows whose entries are BountyUser objects; the total starts at 0 and the rows
 * start as an empty list.
 */
package com.talvirio.social.order2;

import java.util.ArrayList;
import java.util.List;

public class BountyRecordPage {
  private Integer total=0;
  private List<BountyUser> rows = new ArrayList<BountyUser>();

  public Integer getTotal() {
    return total;
  }
  public void setTotal(Integer total) {
    this.total = total;
  }
  public List<BountyUser> getRows() {
    return rows;
  }
  public void setRows(List<BountyUser> rows) {
    this.rows = rows;
  }

}
