/*
 * Holds one page of product rows for the more-picks list; rows stays null if the answer has none.
 */
package com.garsavo.histreet.bo;

import com.talvirio.social.route.item.product.ProductItem;
import java.util.List;

/**
 * 更多精选列表
 */
public class ChoiceMoreListDto {
    private List<ProductItem> rows;

    public List<ProductItem> getRows() {
        return rows;
    }

    public void setRows(List<ProductItem> rows) {
        this.rows = rows;
    }
}
