/*
 * Redeemable product callbacks: the redeemable product list, a recommended-use variant of it, data
 * to append to a RecyclerView adapter, and a redemption result.
 */
package com.garsavo.histreet.views.contract;

public interface ProductSaleView extends BaseView {

    /**
     * 设置商品可交换商品列表
     *
     * @param condition
     */
    <T> void setProductSaleList(final T condition);

    <T> void appendRecyclerAdapter(T data);

    <T> void receiveSaleResult(T data);

    /**
     * 设置商品可交换商品列表
     *
     * @param condition
     */
    <T> void setRecommendUseProductSaleList(final T condition);

}
