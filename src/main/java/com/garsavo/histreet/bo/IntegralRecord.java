/*
 * Holds one points record: its type, value, title, date and remaining balance.
 */
package com.garsavo.histreet.bo;

/**
 * 积分
 */

public class IntegralRecord {
    /**
     * 积分类型
     */
    private int integralType;
    private Integer integralValue;
    private String title;
    private Long date;
    private Integer integralSurplusValue;

    /**
     * integralType is a primitive int that is boxed on return, so this getter never returns null
     * and reads 0 when unset. The other getters return boxed values that stay null until set.
     */
    public Integer getIntegralType() {
        return integralType;
    }

    public void setIntegralType(int integralType) {
        this.integralType = integralType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public Integer getIntegralValue() {
        return integralValue;
    }

    public void setIntegralValue(Integer integralValue) {
        this.integralValue = integralValue;
    }

    public Integer getIntegralSurplusValue() {
        return integralSurplusValue;
    }

    public void setIntegralSurplusValue(Integer integralSurplusValue) {
        this.integralSurplusValue = integralSurplusValue;
    }
}
