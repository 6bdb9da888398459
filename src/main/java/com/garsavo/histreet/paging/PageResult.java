/*
 * Holds one page of CategoryRightBo rows and a total count. Defaults are 0 and an empty ArrayList,
 * but both setters accept any value, including null.
 */
package com.garsavo.histreet.paging;

import com.garsavo.histreet.bo.CategoryRightBo;

import java.util.ArrayList;
import java.util.List;

public class PageResult {
    private Integer total = 0;
    private List<CategoryRightBo> rows = new ArrayList<>();

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<CategoryRightBo> getRows() {
        return rows;
    }

    public void setRows(List<CategoryRightBo> rows) {
        this.rows = rows;
    }
}
