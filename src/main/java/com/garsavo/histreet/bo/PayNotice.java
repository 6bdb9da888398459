/*
 * Mutable record of a payment outcome: success flag, code, message, an info string and the bill
 * number it concerns, returned exactly as they were set.
 */
package com.garsavo.histreet.bo;

public class PayNotice {
    private String info;
    private String message;
    /**
     * A primitive, so it reads false until setSuccess is called; nothing checks it against code.
     */
    private boolean success;
    private String code;
    private String billNo;

    public String getBillNo() {
        return billNo;
    }

    public void setBillNo(String billNo) {
        this.billNo = billNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
