/*
 * One page of ProductListItemDto rows with a total. Both fields start non-null, total at 0 and
 * rows as an empty ArrayList, so a fresh instance can be read without null checks. setTotal(null)
 * or setRows(null) can still store null.
 */
package com.garsavo.histreet.bo;

import java.util.ArrayList;
import java.util.List;

public class PagedResult {
    private Integer total = 0;
    private List<ProductListItemDto> rows = new ArrayList<>();

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<ProductListItemDto> getRows() {
        return rows;
    }

    public void setRows(List<ProductListItemDto> rows) {
        this.rows = rows;
    }
}
