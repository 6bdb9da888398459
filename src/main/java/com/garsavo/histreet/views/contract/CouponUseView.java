/*
 * Redemption screen callbacks: the next page of records, the redemption result, its details and
 * the redemption code, each delivered as an untyped payload.
 */
package com.garsavo.histreet.views.contract;

public interface CouponUseView extends BaseView {

    /**
     * 加载下一页列表
     */
    <T> void loadNextData(final T data);

    /**
     * 加载兑换结果
     */
    <T> void loadUseResult(final T result);

    /**
     * 加载兑换详情
     */
    <T> void loadUseDetails(final T code);

    /**
     * 加载兑换码
     */
    <T> void loadUseCode(final T code);

}
