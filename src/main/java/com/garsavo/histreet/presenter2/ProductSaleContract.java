/*
 * Sale lists for a product key and full-reduce value, and the usable sales for a CalculateRequest.
 */
package com.garsavo.histreet.presenter2;

import com.talvirio.social.order.calc.CalculateRequest;

public interface ProductSaleContract {

    void queryProductSaleList(String productKey, String fullReduce);

    void queryProductUseSaleList(CalculateRequest request);
}
