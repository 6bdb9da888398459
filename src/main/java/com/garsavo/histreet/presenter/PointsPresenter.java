/*
 * Forwards points requests (summary info, a record-list page and the user's points) to a model
 * built with this object. It then routes the model's replies to a PointsView by request tag.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.presenter3.PointsModel;
import com.garsavo.histreet.presenter2.PointsContract;
import com.garsavo.histreet.views.contract.PointsView;

/**
 * Function:积分相关业务实现
 */
public class PointsPresenter implements PointsContract {

    private PointsModel model;
    private PointsView view;

    public PointsPresenter(PointsView iPointsView) {
        this.model = new com.garsavo.histreet.model.PointsPresenter(this);
        this.view = iPointsView;
    }

    @Override
    public void doPointsInfo() {
        model.doPointsInfo();
    }

    @Override
    public void doPointsRecordList(int pageSize, int pageCount) {
        model.doPointsRecordList(pageSize,pageCount);
    }

    @Override
    public void doUserPoints() {
        model.doUserPoints();
    }

    /**
     * view is called without a null check, so it must be set whenever a reply arrives. The record
     * list uses two tags: "initPointsRecordList" goes to initPage and "loadNextPointsRecordList"
     * goes to loadNextPointsRecordList.
     */
    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if ("doPointsInfo".equals(requestHttpTag)) {
            view.pointsInfo(cls);
        } else if ("doUserPoints".equals(requestHttpTag)) {
            view.initUserPoints(cls);
        }else if("initPointsRecordList".equals(requestHttpTag)){
            view.initPage(cls);
        }else if("loadNextPointsRecordList".equals(requestHttpTag)){
            view.loadNextPointsRecordList(cls);
        }
    }

    /**
     * Every failure goes to the same view method, whatever its tag.
     */
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
      view.requestErro(cls);
    }
}
