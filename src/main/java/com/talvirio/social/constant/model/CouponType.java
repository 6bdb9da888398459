package com.talvirio.social.constant.model;

/**
 * Coupon types: a discount coupon shows its type name instead of a price.
 */
public class CouponType {
    public static final int DISCOUNT = 2;
}
