package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.MerchantCategoryModel;
import com.garsavo.histreet.model.ServiceFactory.IMerchantCategoryModel;
import com.garsavo.histreet.presenter2.MerchantCategoryContract;
import com.garsavo.histreet.views.contract.MerchantCategoryView;

/**
 * 商家分类类型p层
 */
public class MerchantCategoryPresenter implements MerchantCategoryContract {


    private MerchantCategoryView view;
    private IMerchantCategoryModel model;

    public MerchantCategoryPresenter(MerchantCategoryView iMerchantCategoryView) {
        this.view = iMerchantCategoryView;
        this.model = new MerchantCategoryModel(this);
    }

    @Override
    public <T> void getMerchantCategoryList(T request) {
        model.getMerchantCategoryList(request);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Every success is treated as the category list, since getMerchantCategoryList is this
        // presenter's only request.
        if (view != null) {
            view.initPage(data);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        if (view != null) {
            // Failures are reported only while a view is set.
            view.requestErro(data);
        }
    }
}
