/*
 * Serves a category screen. Four request methods pass their untyped request data to a
 * MallCategoryModel built with this object. onSuccess maps six reply tags to view methods: the
 * mall data, the category names, and product and merchant lists, each of which has an initial load
 * and a next-page load.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.presenter3.ProductCategoryModel;
import com.garsavo.histreet.presenter2.ProductCategoryContract;
import com.garsavo.histreet.views.contract.CategoryView;

/**
 * Function:商品分类业务类
 */
public class ProductCategoryPresenter implements ProductCategoryContract {

    private CategoryView view;
    private ProductCategoryModel model;

    public ProductCategoryPresenter(CategoryView iProductCategoryView) {
        this.view = iProductCategoryView;
        // The model receives this presenter as its ProductCategoryContract, which includes the
        // RequestCallback reply methods below.
        this.model = new com.garsavo.histreet.model.MallCategoryModel(this);
    }

    @Override
    public <T> void requestMall(T requestData) {
        model.requestMall(requestData);
    }

    @Override
    public <T> void requestCategoryList(T requestData) {
        model.requestCategoryList(requestData);
    }

    @Override
    public <T> void requestCategoryProductList(T requestData) {
        model.requestCategoryProductList(requestData);
    }

    @Override
    public <T> void requestCategoryMerchantList(T requestData) {
        model.requestCategoryMerchantList(requestData);
    }

    /**
     * equals is called on the literal, so a null tag, like any unmatched tag, simply calls no view
     * method.
     */
    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if ("requestMallData".equals(requestHttpTag)) {
            view.initMall(cls);
        } else if ("initCategoryNameData".equals(requestHttpTag)) {
            view.initCategoryList(cls);
        } else if ("initCategoryProductData".equals(requestHttpTag)) {
            view.initCategoryProductList(cls);
        } else if ("loadNextCategoryProductData".equals(requestHttpTag)) {
            view.loadNextCategoryProductList(cls);
        } else if ("initCategoryMerchantData".equals(requestHttpTag)) {
            view.initCategoryMerchantList(cls);
        } else if ("loadNextCategoryMerchantData".equals(requestHttpTag)) {
            view.loadNextCategoryMerchantList(cls);
        }
    }

    /**
     * Failures from all four requests reach the same view method.
     */
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        view.requestErro(cls);
    }
}
