/*
 * Discount inputs for a set of order items: whether to use bounty and points, a discount key and
 * the product lines.
 */
package com.garsavo.histreet.checkout;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DiscountInfo {

    @JSONField(name = "isUseBounty")
    private boolean useBounty;

    @JSONField(name = "isUsePoint")
    private boolean usePoint;

    private String discountKey;

    /**
     * Null until set; the list is stored by reference.
     */
    private List<OrderItem> products;

    public boolean isIsUseBounty() {
        return useBounty;
    }

    public void setIsUseBounty(boolean isUseBounty) {
        this.useBounty = isUseBounty;
    }

    public boolean isIsUsePoint() {
        return usePoint;
    }

    public void setIsUsePoint(boolean isUsePoint) {
        this.usePoint = isUsePoint;
    }

    public String getDiscountKey() {
        return discountKey;
    }

    public void setDiscountKey(String discountKey) {
        this.discountKey = discountKey;
    }

    public List<OrderItem> getProducts() {
        return products;
    }

    public void setProducts(List<OrderItem> products) {
        this.products = products;
    }
}
