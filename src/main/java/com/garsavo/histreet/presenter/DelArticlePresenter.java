/*
 * Passes article deletion requests to an ArticleModel2 and hands its result or error straight to
 * the DeleteResultView, without looking at the request tag.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.ArticleModel2;
import com.garsavo.histreet.presenter3.IDelArticleModel;
import com.garsavo.histreet.presenter2.DelArticleContract;
import com.garsavo.histreet.views.contract.DeleteResultView;

public class DelArticlePresenter implements DelArticleContract {

    private DeleteResultView view;
    private IDelArticleModel model;

    public DelArticlePresenter(DeleteResultView iDelArticleView) {
        this.view = iDelArticleView;
        // The model calls back into this presenter.
        this.model = new ArticleModel2(this);
    }

    @Override
    public void doDelArticel(String articleKey, int position) {
        model.doDelArticel(articleKey, position);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {
        // Every success, whatever its tag and even with null data, goes to delResult.
        view.delResult(data);
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        view.requestErro(data);
    }
}
