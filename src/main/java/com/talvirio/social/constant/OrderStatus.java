package com.talvirio.social.constant;

/**
 * Holds code spaces that overlap in value: STATUS_NORMAL and STATUS_UNPAID are both 1, and the
 * STEP values reuse 1 to 9.
 */
public class OrderStatus {
    /**
     * 正常
     */
    public static final Integer STATUS_NORMAL = 1;
    /**
     * 已删除
     */
    public static final Integer STATUS_DELETED = 2;

    /**
     * Payment statuses go 1, then 10 and 11, then 20 to 22; no value in between is defined here.
     */
    public static final Integer STATUS_UNPAID = 1;//未付款
    public static final Integer STATUS_UNVERIFIED = 10;//未核销
    public static final Integer STATUS_EXPIRED = 11;//已过期
    public static final Integer STATUS_AFTER_SALE_APPLIED = 20;//申请售后
    public static final Integer STATUS_AFTER_SALE_REJECTED = 21;//售后拒绝
    public static final Integer STATUS_AFTER_SALE_SUCCEEDED = 22;//售后成功

    //待取货
    public static final Integer STEP_ONE = 1; // 1
    //已取货
    public static final Integer STEP_TWO = 2; // 2
    //待配送
    public static final Integer STEP_THREE = 3; // 3
    //配送中
    public static final Integer STEP_FOUR = 4; // 4
    //已配送
    public static final Integer STEP_FIVE = 5; // 5
    //待设计
    public static final Integer STEP_SIX = 6; // 6
    //已设计
    public static final Integer STEP_SEVEN = 7; // 7
    //已签收
    public static final Integer STEP_EIGHT = 8; // 8
    //已拒绝
    public static final Integer STEP_NINE = 9; // 9

    /**
     * Logistics types of an order: STATUS_A, SELF_PICKUP and LOGISTICS_SELF are self pickup;
     * STATUS_B, EXPRESS and LOGISTICS_EXPRESS are express delivery.
     */
    public static final Integer STATUS_A = 1;
    public static final Integer STATUS_B = 2;
    public static final Integer SELF_PICKUP = STATUS_A;
    public static final Integer EXPRESS = STATUS_B;
    public static final Integer LOGISTICS_SELF = STATUS_A;
    public static final Integer LOGISTICS_EXPRESS = STATUS_B;
}
