/*
 * Handles private messages for a ChatView. Sending a message, loading a dialogue page, listing
 * conversations and deleting a conversation are forwarded to a PrivateMsgModel built with this
 * object. The model's replies reach onSuccess and are routed to the view by tag. The banner list
 * for the message pager is read synchronously from CacheDatabase rather than through the model.
 */
package com.garsavo.histreet.presenter;

import com.talvirio.social.banner.Banner;
import com.talvirio.social.user.model.ChatMessage;
import com.garsavo.histreet.cache.CacheDatabase;
import com.garsavo.histreet.presenter3.PrivateMsgModel;
import com.garsavo.histreet.presenter2.PrivateMsgContract;
import com.garsavo.histreet.views.contract.ChatView;

import java.util.List;

/**
 * Function:私信业务类
 */
public class PrivateMsgPresenter implements PrivateMsgContract {

    private ChatView view;
    private PrivateMsgModel model;

    public PrivateMsgPresenter(ChatView msgView) {
        this.view = msgView;
        this.model = new com.garsavo.histreet.model.PrivateMsgModel(this);
    }

    @Override
    public void publishPrivateMsg(String userKey, ChatMessage publishMsg) {
        model.publishPrivateMsg(userKey,publishMsg);
    }

    @Override
    public void getPrivateMsgDialogue(String userKey, int pageSize, int pageCount) {
        model.getPrivateMsgDialogue(userKey,pageSize,pageCount);
    }

    @Override
    public void getPrivateMsgList() {
        model.getPrivateMsgList();
    }

    @Override
    public void delDialogRecord(String userKey, int position) {
        model.delDialogRecord(userKey,position);
    }

    /**
     * 获取私信ViewPager
     */
    @Override
    public List<Banner> getCacheMsgViewPager() {
        // The list is returned directly from the cache singleton, so no callback fires for it.
        return CacheDatabase.getInstance().getBannerToModelType(4);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Tags must match exactly, including the spelling "Pirvate" in four of them, while the
        // delete tag is spelled "delPrivateMsg". Any other tag calls no view method.
        if ("publishPirvateMsg".equals(requestHttpTag)) {
            view.publishPrivateMsgResult(cls);
        } else if ("pirvateMsgDialog".equals(requestHttpTag)) {
            view.initChartList(cls);
        }else if("delPrivateMsg".equals(requestHttpTag)){
            view.delChartRecordResult(cls);
        }else if("pirvateMsgList".equals(requestHttpTag)){
            view.initPrivateMsgList(cls);
        }else if("loadNextPirvateMsgDialog".equals(requestHttpTag)){
            view.loadNextChartList(cls);
        }
    }

    /**
     * view is called without a null check for every failure, whatever its tag.
     */
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        view.requestErro(cls);
    }
}
