/*
 * Input holder for changing one cart entry: which entry, which specification and how many, each
 * read and written through plain getters and setters.
 */
package com.talvirio.social.cart.spec;

public class CartItemSpec {
  //购物车的编号
  private String cartKey;

  //购物车选择的规格
  private String specificationKey;

  //购买数量
  private Integer quantity;

  public String getCartKey() {
    return cartKey;
  }

  public void setCartKey(String cartKey) {
    this.cartKey = cartKey;
  }

  public String getSpecificationKey() {
    return specificationKey;
  }

  public void setSpecificationKey(String specificationKey) {
    this.specificationKey = specificationKey;
  }

  public Integer getQuantity() {
    return quantity;
  }

  /**
   * Stored as given; null, zero or negative values are not rejected here.
   */
  public void setQuantity(Integer quantity) {
    this.quantity = quantity;
  }

}
