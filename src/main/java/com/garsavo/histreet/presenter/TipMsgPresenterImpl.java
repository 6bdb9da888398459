/*
 * Asks a MsgPresenter model for the count of system notices and hands the result to initSystemMsg
 * whatever its tag; failures go to requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.MsgPresenter;
import com.garsavo.histreet.presenter3.MsgModel;
import com.garsavo.histreet.presenter2.TipMsgContract;
import com.garsavo.histreet.views.contract.SystemMsgView;

/**
 * <p/>
 * 功能描述:关于我的系统通知消息
 */
public class TipMsgPresenterImpl implements TipMsgContract {

    private SystemMsgView tipMsView;
    private MsgModel tipMsgModel;

    public TipMsgPresenterImpl(SystemMsgView iTipMsView) {
        this.tipMsView = iTipMsView;
        tipMsgModel = new MsgPresenter(this);
    }

    @Override
    public void getTipMsgCount() {
        tipMsgModel.getTipMsgCount();
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // There is a single request, so the tag is not checked.
        tipMsView.initSystemMsg(cls);
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        tipMsView.requestErro(cls);
    }
}
