/*
 * Declares generic category, category product, mall and category merchant requests.
 */
package com.garsavo.histreet.presenter3;

public interface ProductCategoryModel {

    <T> void requestCategoryList(T object);

    <T> void requestCategoryProductList(T object);

    <T> void requestMall(T object);

    <T> void requestCategoryMerchantList(T object);

}
