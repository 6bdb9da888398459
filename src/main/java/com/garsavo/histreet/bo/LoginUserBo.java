/*
 * Carries a mobile number and a password for sign-in, both as plain strings set through setters.
 */
package com.garsavo.histreet.bo;

/**
 * 登录账号信息
 */
public class LoginUserBo {
    private String mobileNumber;
    private String password;

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    /**
     * The password has a getter, so a getter-based JSON writer serializes it together with the
     * number.
     */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
