/*
 * Wraps one phone number string as a check request body.
 */
package com.garsavo.histreet.bo;

/**
 * 手机号校验参数
 */
public class PhoneCheckRequest {
    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
