/*
 * Connects a message-list view to a model. Page requests go from the view through this object to a
 * SystemMsgPresenter model that is handed this object. Replies come back through the
 * RequestCallback methods, and onSuccess routes each one to a view method chosen by the request
 * tag. Replies are dropped while view is null.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.bo.ErrorInfo;
import com.garsavo.histreet.model.SystemMsgPresenter;
import com.garsavo.histreet.presenter3.MsgModel2;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.MsgContract;
import com.garsavo.histreet.views.contract.ViewPagerListView;

/**
 * Function:消息页面
 */
public class MsgPresenter implements RequestCallback,MsgContract {

    private ViewPagerListView view;
    private MsgModel2 model;

    public MsgPresenter(ViewPagerListView iMsgView) {
        this.view = iMsgView;
        // Passing this gives the model the RequestCallback it can report to.
        this.model = new SystemMsgPresenter(this);
    }

    @Override
    public void initPage() {
        model.initPage();
    }

    @Override
    public void loadNextPage(String httpTag, int pageSize, int pageCount) {
        model.loadNextPage(httpTag, pageSize, pageCount);
    }


    /**
     * Tags must match exactly and case-sensitively. An unknown tag, such as "loadNextPage", calls
     * no view method.
     */
    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if (view != null) {
            if ("getSystemMsgList".equals(requestHttpTag)) {
                view.initPage(cls);
            } else if("getMsgViewPagerData".equals(requestHttpTag)) {
                view.initViewPager(cls);
            } else if ("loadNextSystemMsgList".equals(requestHttpTag)) {
                view.loadNextData(cls);
            }
        }
    }

    /**
     * cls must be a String because it is cast to one. That same text is what the view receives.
     */
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        if (view != null) {
            ErrorInfo httpRequestFailedBo = new ErrorInfo();
            httpRequestFailedBo.setErrorMsg((String) cls);
            httpRequestFailedBo.setRequestHttpTag(requestHttpTag);
            view.requestErro((String)cls);
        }
    }
}
