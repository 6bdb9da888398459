/*
 * Declares one purchase request built from a parameter string, flagged by isGoods.
 */
package com.garsavo.histreet.presenter3;

public interface ProductService {

    /**
     * 请求购买产品
     *
     * @param params
     */
    void requestBuyProductsToCode(String params, boolean isGoods);

}
