/*
 * Supplies a tag picker screen with recommended tags and tag search results. Both paged requests
 * are forwarded to a model. Four tags split the results into a first page and a next page for each
 * list, and every failure goes to requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.presenter2.TagContract;

/**
 * <p/>
 * 功能描述: 推荐标签
 */
public class RecommendTagPresenterImpl implements TagContract {

    private com.garsavo.histreet.views.contract.SearchTagView recommendTagListView;
    /**
     * Fully qualified names are used because the interface and its implementation share the simple
     * name RecommendTagModel.
     */
    private com.garsavo.histreet.presenter3.RecommendTagModel recommendTagModel;

    public RecommendTagPresenterImpl(com.garsavo.histreet.views.contract.SearchTagView iRecommendTagListView) {
        this.recommendTagListView = iRecommendTagListView;
        recommendTagModel = new com.garsavo.histreet.model.RecommendTagModel(this);
    }

    @Override
    public void getTag(int pageSize, int pageCount) {
        recommendTagModel.getTag(pageSize, pageCount);
    }

    @Override
    public void doSearchTag(String serchKey, int pageSize, int pageCount) {
        recommendTagModel.doSearchTag(serchKey, pageSize, pageCount);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if ("initRecommendTag".equals(requestHttpTag)) {
            recommendTagListView.initPage(cls);
        } else if ("loadNextRecommendTag".equals(requestHttpTag)) {
            recommendTagListView.loadNextRecommendTag(cls);
        } else if ("initSearchRecommendTag".equals(requestHttpTag)) {
            recommendTagListView.initSearchTag(cls);
        } else if ("loadNextSearchRecommendTag".equals(requestHttpTag)) {
            recommendTagListView.loadNextSearchTag(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        recommendTagListView.requestErro(cls);
    }
}
