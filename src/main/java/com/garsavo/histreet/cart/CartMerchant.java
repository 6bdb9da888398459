/*
 * Describes one merchant group in a cart: its key and merchant key, display name and icon, a
 * selection flag and the product rows under it.
 */
package com.garsavo.histreet.cart;

import java.util.List;

public class CartMerchant {
    private String key;
    private String merchantName;
    private String merchantIcon;
    private String merchantKey;
    /**
     * Defaults to false; nothing here keeps it in step with the select flags of the rows.
     */
    private boolean select;
    /**
     * Starts null and is stored by reference, unlike CartMerchantGroup, which builds an empty
     * list, so callers must null-check before iterating.
     */
    private List<CartProduct> rows;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantIcon() {
        return merchantIcon;
    }

    public void setMerchantIcon(String merchantIcon) {
        this.merchantIcon = merchantIcon;
    }

    public String getMerchantKey() {
        return merchantKey;
    }

    public void setMerchantKey(String merchantKey) {
        this.merchantKey = merchantKey;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public List<CartProduct> getRows() {
        return rows;
    }

    public void setRows(List<CartProduct> rows) {
        this.rows = rows;
    }
}
