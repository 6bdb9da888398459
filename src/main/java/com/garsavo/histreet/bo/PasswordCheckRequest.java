/*
 * Wraps a single password string as the body of a check request.
 */
package com.garsavo.histreet.bo;

/**
 * 原密码校验参数
 */
public class PasswordCheckRequest {
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
