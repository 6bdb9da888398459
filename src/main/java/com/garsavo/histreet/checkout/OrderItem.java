/*
 * One product line for a discount request, made of product and spec keys, a discount key and a
 * quantity; DiscountInfo holds a list of these.
 */
package com.garsavo.histreet.checkout;

public class OrderItem {

    private String productKey;
    private String specificationKey;
    private String discountKey;
    /**
     * Primitive int, so it reads 0 until set; no bound is checked.
     */
    private int quantity;

    public String getDiscountKey() {
        return discountKey;
    }

    public void setDiscountKey(String discountKey) {
        this.discountKey = discountKey;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getSpecificationKey() {
        return specificationKey;
    }

    public void setSpecificationKey(String specificationKey) {
        this.specificationKey = specificationKey;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
