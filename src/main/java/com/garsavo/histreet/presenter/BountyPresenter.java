/*
 * Passes bounty list, count and claim requests to a BountyModel and dispatches the replies by
 * request tag to the BountyView. First-page, next-page and claim results go to the view as
 * received; the count reply is type-checked first.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.order2.BountyAmount;
import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.model.BountyModel;
import com.garsavo.histreet.presenter3.BountyApi;
import com.garsavo.histreet.presenter2.BountyContract;
import com.garsavo.histreet.views.contract.BountyView;

public class BountyPresenter implements BountyContract {

    private BountyView view;

    private BountyApi model;

    public BountyPresenter(BountyView view) {
        this.view = view;
        // The model reports back through this presenter's onSuccess and onFailed.
        this.model = new BountyModel(this);
    }

    @Override
    public void getBountyList(PageQuery pageBo) {
        model.getBountyList(pageBo);
    }

    @Override
    public void getBountyCount() {
        model.getBountyCount();
    }

    @Override
    public <T> void postReceiverBounty(T object) {
        model.postReceiverBounty(object);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Apart from the count branch, each tag forwards its data even when that data is null.
        if (view != null) {
            if ("getBountyList".equals(requestHttpTag)) {
                view.initPage(data);
            } else if ("getLoadNextBountyList".equals(requestHttpTag)) {
                view.loadNextData(data);
            } else if ("postReceiverBounty".equals(requestHttpTag)) {
                view.receiverBountyResult(data);
            } else if ("getBountyCount".equals(requestHttpTag)) {
                // Only a BountyAmount is passed on; null or any other type makes the view receive
                // null, so a String body under getBountyCount leads to setupBountyCount(null).
                if (data != null &&  (data instanceof BountyAmount)){
                    view.setupBountyCount((BountyAmount)data);
                } else {
                    view.setupBountyCount(null);
                }

            }
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        if (view != null) {
            view.requestErro(data);
        }
    }
}
