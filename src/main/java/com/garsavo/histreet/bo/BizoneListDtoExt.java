/*
 * Same shape as BizoneListDto, but rows is typed BizoneListItemDtoExt, so a parser fills the
 * subclass.
 */
package com.garsavo.histreet.bo;

import java.util.List;

/**
 * 商圈列表 (带选中状态)
 */
public class BizoneListDtoExt {
    private String nearMallKey;
    /**
     * The subclass adds no fields; the select flag it carries comes from BizoneListItem.
     */
    private List<BizoneListItemDtoExt> rows;

    public String getNearMallKey() {
        return nearMallKey;
    }

    public void setNearMallKey(String nearMallKey) {
        this.nearMallKey = nearMallKey;
    }

    public List<BizoneListItemDtoExt> getRows() {
        return rows;
    }

    public void setRows(List<BizoneListItemDtoExt> rows) {
        this.rows = rows;
    }
}
