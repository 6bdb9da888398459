package com.garsavo.histreet.presenter3;

/**
 * All three calls take an unbounded T, so any parameter type compiles.
 */
public interface PayModel {

    /**
     * 请求支付参数
     *
     * @param object
     */
    <T> void pay(T object);

    /**
     *  查询支付结果
     * @param apiResponseObject
     */
    <T> void queryPayState(T apiResponseObject);

    /**
     * 重新支付
     * @param object
     */
    <T> void retryPay(T object);
}
