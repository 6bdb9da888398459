package com.talvirio.social.constant;

/**
 * TYPE_THREE and TYPE_FOUR reuse 1 and 2, so equals cannot tell them from TYPE_ONE and TYPE_TWO.
 */
public class PayTypes {
  //已开启
  public static final Integer TYPE_ONE = 1;
  //已关闭
  public static final Integer TYPE_TWO = 2;

  //已开启
  public static final Integer TYPE_THREE = 1;
  //已关闭
  public static final Integer TYPE_FOUR = 2;

  /**
   * Product type of a product paid for on its detail page; apart from TYPE_THREE (1) and
   * TYPE_FOUR (2).
   */
  public static final Integer THREE = 3;
}
