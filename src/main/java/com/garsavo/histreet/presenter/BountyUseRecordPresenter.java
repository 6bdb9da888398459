/*
 * Sends bounty use-record list, detail, result, verification and use-code requests to a
 * BountyUseRecordModel and hands the replies to a CouponUseView by request tag. Null success data
 * becomes an error message taken from a string resource, while failures pass their data straight
 * to the view. It uses the view field inherited from BasePresenter and does not null-check it.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.model.BountyUseRecordModel;
import com.garsavo.histreet.presenter3.BountyUseRecordApi;
import com.garsavo.histreet.presenter2.UseRecordContract;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.CouponUseView;

public class BountyUseRecordPresenter extends BasePresenter<CouponUseView> implements UseRecordContract {

    private BountyUseRecordApi model;

    public BountyUseRecordPresenter(CouponUseView view) {
        super(view);
        // The model calls back into this presenter.
        this.model = new BountyUseRecordModel(this);
    }

    @Override
    public void requestUseRecordList(PageQuery pageBo) {
        model.requestUseRecordList(pageBo);
    }

    @Override
    public void requestUseRecordDetails(String key) {
        model.requestUseRecordDetails(key);
    }

    @Override
    public void requestUseResult(String key) {
        model.requestUseResult(key);
    }

    @Override
    public void requestVerificationBounty(String key) {
        model.requestVerificationBounty(key);
    }

    @Override
    public void requestCreateUseCode(String useBountySum) {
        model.requestCreateUseCode(useBountySum);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        if (data != null) {

            // Each tag in this chain maps to one view method; an unknown tag is ignored.
            if ("getBountyUseRecordList".equals(requestHttpTag)) {
                view.initPage(data);
            } else if ("getBountyUseRecordDetails".equals(requestHttpTag)) {
                view.loadUseDetails(data);
            } else if ("getLoadNextBountyUseRecordList".equals(requestHttpTag)) {
                view.loadNextData(data);

            } else if ("getBountyUseResult".equals(requestHttpTag)) {
                view.loadUseResult(data);
            }  else if ("getBountyUseCode".equals(requestHttpTag)) {
                view.loadUseCode(data);
            }

            // This check sits outside the chain as its own if, and verification results go to
            // initPage, the same method used for the first list page.
            if ("getVerificationBounty".equals(requestHttpTag)){
                view.initPage(data);
            }
        } else {
            // Null success data reaches the view as a localized data-error string from resources
            // instead of null.
            view.requestErro(ResourceUtils.getString(R.string.tip_data_err));
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        view.requestErro(data);
    }
}
