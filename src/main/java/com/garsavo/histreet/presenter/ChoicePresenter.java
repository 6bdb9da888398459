/*
 * Drives the mall main page. It forwards tab, module and merchant-list requests to a ChoiceModel,
 * and when replies come back it dispatches them by request tag to the MallModuleView. Success and
 * failure callbacks are both skipped while the view is null.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.bo.PageQuery;
import com.garsavo.histreet.model.ChoiceModel;
import com.garsavo.histreet.presenter3.IChoiceModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.ChoiceContract;
import com.garsavo.histreet.views.contract.MallModuleView;

/**
 * 精选发现
 */
public class ChoicePresenter implements RequestCallback, ChoiceContract{

    private MallModuleView view;
    private IChoiceModel model;

    public ChoicePresenter(MallModuleView iChoiceView) {
        this.view = iChoiceView;
        // The model reports back through this presenter's callback methods.
        this.model = new ChoiceModel(this);
    }

    /**
     * 初始化加载商城主页面的横向滑动标签集合
     */
    @Override
    public <T> void initChoice(T data) {
        // The generic data is passed to the model without inspection.
        model.initChoice(data);
    }

    /**
     * 加载下一页的横向滑动标签集合
     */
    @Override
    public <T> void loadNextDataChoice(T data) {
        model.loadNextDataChoice(data);
    }

    /**
     * 加载商城主页面的横向滑动标签对应的模块
     */
    @Override
    public void requestDataToModuleKey(PageQuery request) {
        model.requestDataToModuleKey(request);
    }

    /**
     * 请求商城卖家
     */
    @Override
    public void requestMallList(PageQuery request) {
        model.requestMallList(request);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Every success goes through the dispatch helper below.
        dispatchChoiceResult(data, requestHttpTag);
    }

    /**
     * 数据分发回调
     */
    private <T> void dispatchChoiceResult(T data, String requestHttpTag) {
        if (view != null){
            // The tag is the receiver of equals, so this callback needs a non-null tag; a tag
            // matching none of the five is ignored.
            if (requestHttpTag.equals("initChoice")){
                view.initPage(data);
            }else if(requestHttpTag.equals("loadNextChoice")){
                view.loadNextData(data);
            }else if (requestHttpTag.equals("initModuleData")){
                view.initDataToModuleKey(data);
            }else if (requestHttpTag.equals("loadNextModuleData")){
                view.loadNextDataToModuleKey(data);
            }else if (requestHttpTag.equals("requestMallData")){
                view.initMallList(data);
            }
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        if (view != null){
            // Failure data is forwarded unchanged.
            view.requestErro(data);
        }
    }
}
