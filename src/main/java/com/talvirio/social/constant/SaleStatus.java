package com.talvirio.social.constant;

/**
 * States of a user's coupon. RECEIVED (2, redeemed) and EXPIRED (3) are the states SaleStateTextView
 * gives their own colours; NONE and HIDDEN mark a coupon whose state is not shown.
 */
public class SaleStatus {
    public static final int NONE = 0;
    public static final int UNUSED = 1;
    public static final int RECEIVED = 2;
    public static final int EXPIRED = 3;
    public static final int UNRECEIVED = 4;
    public static final int HIDDEN = 5;
}
