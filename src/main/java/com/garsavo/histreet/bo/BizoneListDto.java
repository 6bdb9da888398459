/*
 * Holds a list of areas and the key of the nearest mall, filled through the setters.
 */
package com.garsavo.histreet.bo;

import java.util.List;

/**
 * 商圈列表
 */
public class BizoneListDto {
    private String nearMallKey;
    /**
     * Null, not empty, when the key is missing.
     */
    private List<BizoneListItem> rows;

    public String getNearMallKey() {
        return nearMallKey;
    }

    public void setNearMallKey(String nearMallKey) {
        this.nearMallKey = nearMallKey;
    }

    public List<BizoneListItem> getRows() {
        return rows;
    }

    public void setRows(List<BizoneListItem> rows) {
        this.rows = rows;
    }
}
