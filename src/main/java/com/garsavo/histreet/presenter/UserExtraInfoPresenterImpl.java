/*
 * Queries the express address through an ExpressPresenter model and shows it on an
 * ExpressAddressView. Both callbacks first check the view for null. A success reaches the view
 * only under the queryExpressAddress tag, while any failure is shown.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.ExpressPresenter;
import com.garsavo.histreet.presenter3.ExpressModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.ExpressAddressContract;
import com.garsavo.histreet.views.contract.ExpressAddressView;

public class UserExtraInfoPresenterImpl implements RequestCallback , ExpressAddressContract{
    private ExpressAddressView userExtraInfoView;
    private ExpressModel userExtraInfoModel;

    public UserExtraInfoPresenterImpl(ExpressAddressView iUserExtraInfoView) {
        this.userExtraInfoView = iUserExtraInfoView;
        this.userExtraInfoModel = new ExpressPresenter(this);
    }
    @Override
    public void queryExpressAddress() {
        userExtraInfoModel.queryExpressAddress();
    }
    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if (userExtraInfoView != null) {
            // equals is called on the tag itself, so a null tag throws here; the model must always
            // supply one.
            if (requestHttpTag.equals("queryExpressAddress")) {
                userExtraInfoView.setExpressAddress(cls);
            }
        }
    }
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        if (userExtraInfoView != null) {
            userExtraInfoView.requestErro(cls);
        }
    }
}
