/*
 * One page of ChoiceBo rows plus a total count. The total is set separately and is never checked
 * against the size of rows.
 */
package com.garsavo.histreet.bo;

import java.util.List;

public class PageList {
    private int total;
    private List<ChoiceBo> rows;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ChoiceBo> getRows() {
        return rows;
    }

    public void setRows(List<ChoiceBo> rows) {
        this.rows = rows;
    }
}
