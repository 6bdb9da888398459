/*
 * One page of OrderItem rows; the total starts at 0 and the rows start as an empty list.
 */
package com.talvirio.social.order2;

import java.util.ArrayList;
import java.util.List;

public class OrderPage {
  private Integer total=0;
  private List<OrderItem> rows = new ArrayList<OrderItem>();

  public Integer getTotal() {
    return total;
  }
  public void setTotal(Integer total) {
    this.total = total;
  }
  public List<OrderItem> getRows() {
    return rows;
  }
  public void setRows(List<OrderItem> rows) {
    this.rows = rows;
  }
}
