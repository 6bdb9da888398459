/*
 * Relays banner requests from a BannerView to a BannerModel and routes the model's callbacks back
 * to the view. A non-null result initialises the banner, while a null result or a failure both
 * reach the view's error method.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.BannerModel;
import com.garsavo.histreet.presenter3.IBannerModel;
import com.garsavo.histreet.presenter2.BannerContract;
import com.garsavo.histreet.views.contract.BannerView;

/**
 * banner图片请求P层
 */
public class BannerPresenter implements BannerContract {

    private BannerView bannerView;
    private IBannerModel bannerModel;

    public BannerPresenter(BannerView iBannerView) {
        this.bannerView = iBannerView;
        // The model gets this presenter as its callback, so its replies arrive through onSuccess
        // and onFailed.
        this.bannerModel = new BannerModel(this);
    }

    @Override
    public void getBanner(String httpTag) {
        bannerModel.getBanner(httpTag);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // A success with null data is reported as an error with a fixed message instead of being
        // passed on.
        if (data != null) {
            bannerView.initBanner(data);
        } else {
            bannerView.requestBannerErro("init banner error");
        }

    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        bannerView.requestBannerErro(data);
    }
}
