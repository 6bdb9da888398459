package com.talvirio.social.constant;

/**
 * PRODUCT_TYPE_SALE and PRODUCT_TYPE_WITH_SPECS reuse 1 and 2, so equals cannot tell them from
 * TYPE_ONE and TYPE_TWO.
 */
public class PayTypes {
  //已开启
  public static final Integer TYPE_ONE = 1;
  //已关闭
  public static final Integer TYPE_TWO = 2;

  // product type of a sale product
  public static final Integer PRODUCT_TYPE_SALE = 1;
  // product type of a product with specs (有规格商品)
  public static final Integer PRODUCT_TYPE_WITH_SPECS = 2;

  /**
   * Product type of a product paid for on its detail page; apart from PRODUCT_TYPE_SALE (1) and
   * PRODUCT_TYPE_WITH_SPECS (2).
   */
  public static final Integer PRODUCT_TYPE_PAY = 3;
}
