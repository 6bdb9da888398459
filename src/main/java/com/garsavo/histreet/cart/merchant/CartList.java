/*
 * Cart contents for one owner key: a total and the merchant groups.
 */
package com.garsavo.histreet.cart.merchant;

import java.util.ArrayList;
import java.util.List;

public class CartList {

    private String ownerKey;
    /**
     * Boxed Integer, so it can become null through setTotal, and unboxing it then throws
     * NullPointerException.
     */
    private Integer total;
    private List<CartMerchantGroup> rows;

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

    /**
     * Starts with total 0 and an empty list, so readers can iterate or add without null checks
     * until a setter passes null.
     */
    public CartList() {
        total = 0;
        rows = new ArrayList<>();
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public List<CartMerchantGroup> getRows() {
        return rows;
    }

    public void setRows(List<CartMerchantGroup> rows) {
        this.rows = rows;
    }
}
