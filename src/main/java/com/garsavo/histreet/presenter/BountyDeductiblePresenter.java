/*
 * Forwards deductible record and deduction requests to a DeductibleModel and sorts the model's
 * callbacks by request tag into the matching DeductibleView method. The view is held in the field
 * inherited from BasePresenter.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.presenter3.IBountyDeductibleModel;
import com.garsavo.histreet.model.DeductibleModel;
import com.garsavo.histreet.presenter2.DeductibleContract;
import com.garsavo.histreet.views.contract.DeductibleView;

public class BountyDeductiblePresenter extends BasePresenter<DeductibleView> implements DeductibleContract {

    private IBountyDeductibleModel model;

    public BountyDeductiblePresenter(DeductibleView view) {
        super(view);
        // Passing this makes the presenter the model's callback target.
        this.model = new DeductibleModel(this);
    }

    @Override
    public void requestBountyDeductibleRecord(PageQuery pageBo) {
        model.requestBountyDeductibleRecord(pageBo);
    }

    @Override
    public void requestSaleDeductibleRecord(PageQuery pageBo) {
        model.requestSaleDeductibleRecord(pageBo);
    }

    @Override
    public void requestDeductibleBounty(String requestParam) {
        model.requestDeductibleBounty(requestParam);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Nothing reaches the view when the data or the view is null, so a null success is
        // dropped, not turned into an error.
        if (data != null && view != null) {
            // The sale and bounty next-page tags share one view method, as do the two first-page
            // tags; a tag that matches none of them is ignored.
            if ("getLoadNextSaleDeductibleRecord".equals(requestHttpTag) || "getLoadNextBountyDeductibleRecord".equals(requestHttpTag)) {
                view.loadNextRecordData(data);
            } else if ("getBountyDeductibleRecord".equals(requestHttpTag) || "getSaleDeductibleRecord".equals(requestHttpTag)) {
                view.initPage(data);
            } else if ("getDeductibleBounty".equals(requestHttpTag)) {
                view.loadDeductibleResult(data);
            }
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        // Failure data goes to the view unchanged, provided the view is still set.
        if (view != null) {
            view.requestErro(data);
        }
    }
}
