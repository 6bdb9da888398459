/*
 * Payment callbacks: the payment signing result and the final payment result.
 */
package com.garsavo.histreet.views.contract;

public interface PayView extends BaseView {

    /**
     * 支付签名结果
     * @param data
     */
    <T> void paySignResult(final T data);

    <T> void payResult(final T data);

}
