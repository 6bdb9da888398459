/*
 * Delivers the shipping address to the view, besides BaseView's callbacks.
 */
package com.garsavo.histreet.views.contract;

public interface ExpressAddressView extends BaseView {

    /**
     * 设置快递地址
     */
    <T> void setExpressAddress(final T code);

}
