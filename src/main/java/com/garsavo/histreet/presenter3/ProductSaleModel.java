package com.garsavo.histreet.presenter3;

import com.talvirio.social.order.calc.CalculateRequest;

/**
 * Marketing plans can be looked up by product and goods key, or by a full CalculateRequest.
 */
public interface ProductSaleModel {

    /**
     * 加载可用营销方案
     *
     * @param productKey 产品标识
     * @param goodsKey   商户标识
     */
    void  queryProductSaleList(String productKey, String goodsKey);

    /**
     * 加载可用营销方案
     * @param param
     */
    void queryProductUseSaleList(CalculateRequest param);

}
