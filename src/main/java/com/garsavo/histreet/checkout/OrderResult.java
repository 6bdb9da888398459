/*
 * Outcome of placing an order: a success flag, a message, a primary key string and the bill amount
 * as a string.
 */
package com.garsavo.histreet.checkout;

public class OrderResult {
    private boolean success;
    private String message;
    private String primaryKey;
    /**
     * Kept as a String and null until set, so it must be parsed before arithmetic and checked for
     * null.
     */
    private String billAmount;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }


}
