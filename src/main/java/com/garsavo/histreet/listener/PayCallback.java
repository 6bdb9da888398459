/*
 * Payment outcome callback whose success and failure payloads may be of any type.
 */
package com.garsavo.histreet.listener;

public interface PayCallback {

    /** 支付失败 **/
    public <T> void payFailed(T t);

    /** 支付成功 **/
    public <T> void paySuccess(T paramT);
}
