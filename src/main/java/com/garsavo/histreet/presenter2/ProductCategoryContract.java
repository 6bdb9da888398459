/*
 * Mall and category requests, each taking untyped request data. Replies come through the inherited
 * RequestCallback methods, as ProductCategoryPresenter implements.
 */
package com.garsavo.histreet.presenter2;

import com.garsavo.histreet.presenter3.RequestCallback;

public interface ProductCategoryContract  extends RequestCallback {

    <T> void requestMall(T requestData);

    <T> void requestCategoryList(T requestData);

    <T> void requestCategoryProductList(T requestData);

    <T> void requestCategoryMerchantList(T requestData);
}
