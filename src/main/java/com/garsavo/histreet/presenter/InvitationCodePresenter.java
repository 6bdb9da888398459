/*
 * Requests recommended invitation codes and invitation info, and submits invitation claims,
 * through an InvitationModel. Each reply is then handed by tag to the InvitationView.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.InvitationModel;
import com.garsavo.histreet.presenter3.IInvitationCodeModel;
import com.garsavo.histreet.presenter2.InvitationContract;
import com.garsavo.histreet.views.contract.InvitationView;

public class InvitationCodePresenter implements InvitationContract {

    private InvitationView view;
    private IInvitationCodeModel model;

    public InvitationCodePresenter(InvitationView iInviationCodeView) {
        this.view = iInviationCodeView;
        // The model calls back into this presenter.
        this.model = new InvitationModel(this);
    }

    @Override
    public void getRecommendInviationCode() {
        model.getRecommendInviationCode();
    }

    /**
     * The generic request is forwarded unchanged.
     */
    @Override
    public <T> void postReceiverInviationSale(T request) {
        model.postReceiverInviationSale(request);
    }

    @Override
    public void getRecommendInviationInfo() {
        model.getRecommendInviationInfo();
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Tags are compared exactly as spelled here, so the model has to report these same
        // strings; data is forwarded even when null, and unmatched tags are ignored.
        if ("useInviationCoedTag".equals(requestHttpTag)){
            view.receiverInviationSaleResult(data);
        }else if("initInviationCoedInfoTag".equals(requestHttpTag)){
            view.initInviationCodeInfo(data);
        }else if ("initRecommendInviationCoedTag".equals(requestHttpTag)){
            view.initPage(data);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        view.requestErro(data);
    }
}
