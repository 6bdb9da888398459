package com.talvirio.social.constant;

/**
 * Several series share small values: CODE_ONE, STATUS_ONE and PENDING_VERIFICATION are all 1, so a
 * number only means something together with the field it came from.
 */
public class CodeConstants {
    public static final Integer CODE_ONE = 1;
    public static final Integer CODE_TWO = 2;
    public static final Integer CODE_THREE = 3;
    public static final Integer CODE_FOUR = 4;
    public static final Integer CODE_FIVE = 5;
    public static final Integer CODE_SIX = 6;
    public static final Integer CODE_SEVEN = 7;
    /**
     * The only zero in this class.
     */
    public static final Integer CODE_ZERO = 0;
    //待付款
    public static final Integer STATUS_ONE = 1;
    //待发货
    public static final Integer STATUS_TWO = 2;
    //已发货
    public static final Integer STATUS_THREE = 3;
    //已完成
    public static final Integer STATUS_FOUR = 4;
    //已关闭
    public static final Integer STATUS_FIVE = 5;
    //待成团
    public static final Integer STATUS_SIX = 6;
    //已成团
    public static final Integer STATUS_SEVEN = 7;
    //已拒绝
    public static final Integer STATUS_EIGHT = 8;
    //待入账
    public static final Integer STATUS_NINE = 9;
    //待入账
    public static final Integer STATUS_TEN = 10;
    //订单完成后定时任务任务
    public static final Integer STATUS_ELEVEN = 11;
    //售后申请
    public static final Integer STATUS_TWELVE = 12;
    //待核销
    public static final Integer PENDING_VERIFICATION = 1;
	/**
	 * Invoice statuses form their own series from 1 to 4.
	 */
	public static final Integer INVOICE_STATUS_ONE = 1;
    
	//待开发票
	public static final Integer INVOICE_STATUS_TWO = 2;
	//部分开发票
	public static final Integer INVOICE_STATUS_THREE = 3;
	//全部开发票
	public static final Integer INVOICE_STATUS_FOUR = 4;
	
    /**
     * Order list tabs (the "entry" of GET orders); they go on from StatusFlags' 1 and 2, which the
     * bill tabs of the same tab bar use.
     */
    public static final Integer WAIT_PUBLISH = 3;
    public static final Integer WAIT_RECEIVE = 4;
    public static final Integer WAIT_TAKE_DELIVERY = 5;
    public static final Integer UN_USE = 6;
    public static final Integer CUSTOMER_SERVICE = 7;
    //订单状态: 已发货待收货, 已完成
    public static final Integer ORDER_STATE_WAIT_RECEIVE = STATUS_THREE;
    public static final Integer ORDER_STATE_COMPLETED = STATUS_FOUR;
    //售后成功
    public static final Integer REFUND_STATE_SUCCESS = OrderStatus.STATUS_AFTER_SALE_SUCCEEDED;
}
