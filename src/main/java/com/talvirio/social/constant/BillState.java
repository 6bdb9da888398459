package com.talvirio.social.constant;

/**
 * Bill states. UNPAID/WAIT_PAY and CANCELLED/CANCELED are the same state under two names (bill
 * detail and bill list), so each pair shares its value.
 */
public class BillState {
    public static final int UNPAID = 1;
    public static final int WAIT_PAY = UNPAID;
    public static final int PAID = 2;
    public static final int COMPLETED = 3;
    public static final int CANCELLED = 4;
    public static final int CANCELED = CANCELLED;
}
