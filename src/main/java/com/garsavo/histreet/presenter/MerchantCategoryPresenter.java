/*
 * Requests merchant category lists through the model-package class of the same name and hands any
 * reply to the PlaceholderView.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.presenter3.IMerchantCategoryModel;
import com.garsavo.histreet.presenter2.MerchantCategoryContract;
import com.garsavo.histreet.views.contract.PlaceholderView;

/**
 * 商家分类类型p层
 */
public class MerchantCategoryPresenter implements MerchantCategoryContract {


    private PlaceholderView view;
    private IMerchantCategoryModel model;

    public MerchantCategoryPresenter(PlaceholderView iMerchantCategoryView) {
        this.view = iMerchantCategoryView;
        // The fully qualified name is needed because this class shares its simple name with the
        // model.
        this.model = new com.garsavo.histreet.model.MerchantCategoryPresenter(this);
    }

    @Override
    public <T> void getMerchantCategoryList(T request) {
        model.getMerchantCategoryList(request);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Every success goes to initPage, whatever its tag and even with null data.
        if (view != null) {
            view.initPage(data);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        if (view != null) {
            view.requestErro(data);
        }
    }
}
