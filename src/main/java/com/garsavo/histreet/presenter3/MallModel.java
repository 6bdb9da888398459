/*
 * Declares mall paging by PageQuery, an argument-free mall load, generic sale detail and claim
 * requests, and recommended product lists for articles and users.
 */
package com.garsavo.histreet.presenter3;

import com.garsavo.histreet.bo.PageQuery;

public interface MallModel {

    void requestInitData(PageQuery pageQuery);

    void requestLoadNextData(PageQuery pageQuery);

    public void requestMallData();

    <T> void requestSaleDetails(T param);

    <T> void requestReceiverSale(T param);

    <T> void requestArticleRecommendProductList(PageQuery pageQuery);

    <T> void requestUserRecommendProductList(PageQuery pageQuery);
}
