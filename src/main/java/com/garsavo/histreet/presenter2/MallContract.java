/*
 * Mall requests paged by PageQuery: initial and next data, mall data, receiving a sale,
 * article-recommended and user-recommended product lists, and sale details from a
 * ProductDetailsBo. Replies use the inherited RequestCallback methods.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.bo.ProductDetailsBo;
import com.garsavo.histreet.presenter3.RequestCallback;

public interface MallContract extends RequestCallback {


    void requestInitData(PageQuery pageQuery);

    void requestLoadNextData(PageQuery pageQuery);

    void requestMallData();

    <T> void requestReceiverSale(T catalgOne);

    <T> void requestArticleRecommendProductList(PageQuery pageQuery);

    <T> void requestUserRecommendProductList(PageQuery pageQuery);

    <T> void requestSaleDetails(ProductDetailsBo detailsBo);
}
