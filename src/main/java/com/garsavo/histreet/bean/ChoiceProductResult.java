/*
 * Holds one page of products under a single data field, filled through the setter.
 */
package com.garsavo.histreet.bean;

import com.garsavo.histreet.bo.PageList;

/**
 * 首页商品分页数据
 */
public class ChoiceProductResult {
    private PageList data;

    public PageList getData() {
        return data;
    }

    public void setData(PageList data) {
        this.data = data;
    }
}
