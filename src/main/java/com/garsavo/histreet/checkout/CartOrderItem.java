/*
 * One cart line to order: the cart key it came from, product and spec keys, a quantity and a
 * discount key. Unlike OrderItem it adds cartKey, which ties the line back to its cart entry.
 */
package com.garsavo.histreet.checkout;

public class CartOrderItem {

    private String cartKey;
    private String productKey;
    private String specificationKey;
    /**
     * Primitive int that defaults to 0; no check rejects zero or negative values.
     */
    private int quantity;
    private String discountKey;

    public String getCartKey() {
        return cartKey;
    }

    public void setCartKey(String cartKey) {
        this.cartKey = cartKey;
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

    public String getDiscountKey() {
        return discountKey;
    }

    public void setDiscountKey(String discountKey) {
        this.discountKey = discountKey;
    }
}
