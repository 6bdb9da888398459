/*
 * Redemption list callbacks: the redemption details and the next page of entries.
 */
package com.garsavo.histreet.views.contract;

public interface SaleListView extends BaseView{

    /**
     * 初始化兑换信息
     */
    <T> void initSaleDetails(T data);

    /**
     * 加载下一个数据
     */
    <T> void loadNextSaleList(T data);

}
