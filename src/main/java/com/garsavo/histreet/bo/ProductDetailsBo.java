/*
 * Holds the product key to fetch details for, and a recommending user's key that may stay null.
 */
package com.garsavo.histreet.bo;

/**
 * 商品详情参数
 */
public class ProductDetailsBo {
    private String productKey;
    /**
     * fastjson leaves null fields out by default, so an unset key is not sent.
     */
    private String recommendUserKey;

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getRecommendUserKey() {
        return recommendUserKey;
    }

    public void setRecommendUserKey(String recommendUserKey) {
        this.recommendUserKey = recommendUserKey;
    }
}
