package com.garsavo.histreet.paging;

import com.garsavo.histreet.bo.PageRow;

import java.util.ArrayList;
import java.util.List;

/**
 * Both fields start non-null, a total of 0 and an empty list. They stay non-null until a setter is
 * passed null.
 */
public class PageResult {
    private Integer total = 0;
    private List<PageRow> rows = new ArrayList<>();

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<PageRow> getRows() {
        return rows;
    }

    public void setRows(List<PageRow> rows) {
        this.rows = rows;
    }
}
