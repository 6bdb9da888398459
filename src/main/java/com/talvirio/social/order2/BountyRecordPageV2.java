/*
 * One page of BountyRecordItem rows; the total starts at 0 and the rows start as an empty list.
 */
package com.talvirio.social.order2;

import java.util.ArrayList;
import java.util.List;

public class BountyRecordPageV2 {
  private Integer total=0;
  private List<BountyRecordItem> rows = new ArrayList<BountyRecordItem>();

  public Integer getTotal() {
    return total;
  }
  public void setTotal(Integer total) {
    this.total = total;
  }
  public List<BountyRecordItem> getRows() {
    return rows;
  }
  public void setRows(List<BountyRecordItem> rows) {
    this.rows = rows;
  }

}
