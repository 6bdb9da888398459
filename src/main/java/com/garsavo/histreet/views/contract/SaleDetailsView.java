/*
 * Redemption detail callbacks: the next page of data, the mall list, the redemption details and
 * the redemption state, each payload cast by the implementor.
 */
package com.garsavo.histreet.views.contract;

public interface SaleDetailsView extends BaseView{

    /**
     * 加载更多
     */
    <T> void loadNextData(final T mSaleid);

    /**
     * 初始化商城列表
     */
    <T> void initMall(T data);

    /**
     * 显示兑换详情
     *
     * @param order
     */
    <T> void showSaleDetails(final T order);

    /**
     * 接受兑换状态
     */
    <T> void receiverSaleState(T integer);

}
