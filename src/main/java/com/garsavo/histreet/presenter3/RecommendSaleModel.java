/*
 * Declares paged recommended-sale loads for a product and a position-tagged sale claim.
 */
package com.garsavo.histreet.presenter3;

public interface RecommendSaleModel {

    void initRecommendSaleList(String productKey);

    void getLoadNextRecommendSaleList(String productKey, int pageSize, int pageCount);

    void postReceiveSale(String productKey, String saleCampaignKey, int position);

}
