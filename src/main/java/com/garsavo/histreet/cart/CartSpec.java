/*
 * Pairs a specification key with a quantity; the quantity is a primitive int, so it reads 0 until
 * set and accepts any value, negatives included.
 */
package com.garsavo.histreet.cart;

public class CartSpec {

    private String specificationKey;
    private int quantity;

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
