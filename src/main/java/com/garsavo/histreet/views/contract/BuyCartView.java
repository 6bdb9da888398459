/*
 * Shopping cart callbacks on top of BaseView: the next page of cart items, plus separate results
 * for adding, updating and deleting cart entries.
 */
package com.garsavo.histreet.views.contract;

public interface BuyCartView extends BaseView {

    /**
     * 加载下一页购物车数据
     */
    <T> void loadNextData(final T token);

    /**
     * 添加购物车结果
     */
    <T> void addBuyCartState(final T state);

    /**
     * 更新购物车结果
     */
    <T> void updateBuyCartState(final T state);

    /**
     * 删除购物车
     */
    <T> void delBuyCartState(final T state);

}
