package com.garsavo.histreet.presenter2;

/**
 * Function:支付相关的业务逻辑接口
 */
public interface PayContract {

    <T> void pay(T request);

    <T> void retryPay(T orderKey);

    <T> void queryPayState(T orderKey);

}
