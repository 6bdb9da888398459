/*
 * Body for placing an order: owner key, an order-level discount key, cart lines, logistics, bounty
 * and point flags, a source number and a separate pay code. The flags start false and source
 * starts at 1, so a request built with only products and logistics already has values for these.
 */
package com.garsavo.histreet.checkout;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class OrderRequest {

    private String sevenLifePayCode;

    public String getSevenLifePayCode() {
        return sevenLifePayCode;
    }

    public void setSevenLifePayCode(String sevenLifePayCode) {
        this.sevenLifePayCode = sevenLifePayCode;
    }

    private String ownerKey;

    private String discountKey;

    /**
     * Null until setProducts is called; the list is stored by reference, not copied.
     */
    private List<CartOrderItem> products;

    private Logistics logistics;

    /**
     * fastjson uses the key isUseBounty here, matching the isIsUseBounty accessors; the same holds
     * for isUsePoint below.
     */
    @JSONField(name = "isUseBounty")
    private boolean useBounty;

    @JSONField(name = "isUsePoint")
    private boolean usePoint;

    /**
     * Defaults to 1; no other value is given a meaning here.
     */
    private int source = 1;

    public String getOwnerKey() {
        return ownerKey;
    }

    public void setOwnerKey(String ownerKey) {
        this.ownerKey = ownerKey;
    }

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

    /**
     * Sets both flags to false, which Java already does for boolean fields, so the constructor
     * leaves the defaults unchanged.
     */
    public OrderRequest() {
        useBounty = false;
        usePoint = false;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public String getDiscountKey() {
        return discountKey;
    }

    public void setDiscountKey(String discountKey) {
        this.discountKey = discountKey;
    }

    public List<CartOrderItem> getProducts() {
        return products;
    }

    public void setProducts(List<CartOrderItem> products) {
        this.products = products;
    }

    public Logistics getLogistics() {
        return logistics;
    }

    public void setLogistics(Logistics logistics) {
        this.logistics = logistics;
    }
}
