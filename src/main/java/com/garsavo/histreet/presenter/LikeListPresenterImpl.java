/*
 * Feeds a like list screen. The first-page and next-page requests go unchanged to an
 * ArticleLikeModel, which calls back here. Results are routed by tag to the view's first-page or
 * next-page handler, and every failure goes to requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.ArticleLikeModel;
import com.garsavo.histreet.presenter3.IArticleLikeModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.LikeListContract;
import com.garsavo.histreet.views.contract.LikeListView;

public class LikeListPresenterImpl implements RequestCallback,LikeListContract {
    private LikeListView likeListView;
    private IArticleLikeModel likeModel;

    public LikeListPresenterImpl(LikeListView likeListView) {
        this.likeListView = likeListView;
        likeModel = new ArticleLikeModel(this);
    }

    @Override
    public void initLikeList(String articleKey) {
        likeModel.initLikeList(articleKey);
    }

    @Override
    public void loadNextLikeList(String articleKey, int pageSize, int pageCount) {
        likeModel.loadNextLikeList(articleKey, pageSize, pageCount);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // The next-page tag is the generic "loadNextList". The match is exact, so any other
        // success tag is ignored.
        if ("getArticleLikeList".equals(requestHttpTag)) {
            likeListView.initLikeList(cls);
        } else if ("loadNextList".equals(requestHttpTag)) {
            likeListView.loadNextLikeList(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        likeListView.requestErro(cls);
    }
}
