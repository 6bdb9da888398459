/*
 * Runs payment actions for a PayView. pay, retryPay and queryPayState forward to a model built
 * with this object. When the argument or the model is null, they report failure at once through
 * onFailed with a localized order-is-null tip, so the view gets an error without any request.
 * Replies from the model reach onSuccess and onFailed, which route to the view by tag.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.R;
import com.garsavo.histreet.presenter3.PayModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.PayContract;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.PayView;

/**
 * Function:支付相关的业务实现类
 */
public class PayPresenter implements RequestCallback,PayContract {

    private PayModel model;
    private PayView view;

    public PayPresenter(PayView iPayView) {
        // The model is handed this presenter as the RequestCallback it can report to.
        this.model = new com.garsavo.histreet.model.PayPresenter(this);
        this.view = iPayView;
    }

    @Override
    public <T> void pay(T orderInfoObj) {
        if (model != null&&orderInfoObj!=null) {
            model.pay(orderInfoObj);
        } else {
            // onFailed reaches the view only with a non-empty tag, so a tag is always supplied on
            // this local failure path.
            onFailed(ResourceUtils.getString(R.string.tip_order_is_null), "paySignTag");
        }
    }

    @Override
    public <T> void retryPay(T orderKey) {
        if (model != null&&orderKey!=null) {
            model.retryPay(orderKey);
        } else {
            onFailed(ResourceUtils.getString(R.string.tip_order_is_null), "paySignTag");
        }
    }

    @Override
    public <T> void queryPayState(T orderObj) {
        if (model != null&&orderObj!=null) {
            model.queryPayState(orderObj);
        } else {
            onFailed(ResourceUtils.getString(R.string.tip_order_is_null), "payResultTag");
        }

    }

    /**
     * Both "paySignTag" and "payRetryTag" go to paySignResult, so a retried payment is handled
     * like a first signing. "payResultTag" goes to payResult, and a null or empty tag reaches no
     * view method.
     */
    @Override
    public <T> void onSuccess(T v, String requestHttpTag) {
        if (!ResourceUtils.isNullStr(requestHttpTag)&&view!=null){
            if (requestHttpTag.equals("paySignTag")) {
                view.paySignResult(v);
            } else if (requestHttpTag.equals("payResultTag")) {
                view.payResult(v);
            } else if (requestHttpTag.equals("payRetryTag")) {
                view.paySignResult(v);
            }
        }
    }

    /**
     * Only cls reaches the view. The tag is checked for emptiness but does not choose the view
     * method.
     */
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        if (!ResourceUtils.isNullStr(requestHttpTag)&&view!=null){
            view.requestErro(cls);
        }
    }
}
