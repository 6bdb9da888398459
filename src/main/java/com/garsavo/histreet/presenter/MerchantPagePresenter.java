/*
 * Loads a merchant page through a UserFollowPresenter model. Banner, user info and follow-state
 * requests are forwarded to it, and its replies are routed by tag to the MerchantView.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.presenter3.IMerchantPageModel;
import com.garsavo.histreet.model.UserFollowPresenter;
import com.garsavo.histreet.presenter2.UserInfoContract;
import com.garsavo.histreet.views.contract.MerchantView;

public class MerchantPagePresenter implements UserInfoContract {

    private MerchantView view;
    private IMerchantPageModel model;

    public MerchantPagePresenter(MerchantView iMerchantPageView) {
        this.view = iMerchantPageView;
        // The model calls back into this presenter.
        this.model = new UserFollowPresenter(this);
    }


    @Override
    public void getBanner(String httpTag) {
        model.getBanner(httpTag);
    }

    @Override
    public void getUserInfo(String userKey) {
        model.getUserInfo(userKey);
    }

    @Override
    public void updateFollowState(String followUserKey,boolean isFollow) {
        model.updateFollowState(followUserKey, isFollow);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Only two tags are named here; any other tag, including the one that banner requests
        // report, falls through to initViewPager.
        if ("doFollow".equals(requestHttpTag)) {
            view.updateFollowState(data);
        }else   if ("initUserInfo".equals(requestHttpTag)) {
            view.initMerchantInfo(data);
        } else {
            view.initViewPager(data);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        // Failure data is passed through without a null check on the view.
        view.requestErro(data);
    }
}
