/*
 * Holds the description text from an SMS SDK error answer, filled through its setter.
 */
package com.garsavo.histreet.bo;

/**
 * 短信SDK错误信息
 */
public class SmsMessageBo {
    private String description;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
