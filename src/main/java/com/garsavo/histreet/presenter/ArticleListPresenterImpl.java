/*
 * Drives a paged article list whose request tags are chosen by the caller. initArticle and
 * loadNextArticle record the tag they send before forwarding to the ArticleListModel. onSuccess
 * compares the returned tag with those recorded values to decide between showing a first page and
 * appending. A null result is reported as an error, and both callbacks log the current tags for
 * tracing.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.presenter3.ArticleListModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.ArticleListContract;
import com.common.lib.util.LogUtils;
import com.common.lib.util.LogUtils.LogTag;
import com.garsavo.histreet.views.contract.ArticleListView;

public class ArticleListPresenterImpl implements RequestCallback,ArticleListContract {
    private static final LogTag logTag = LogUtils.getLogTag(ArticleListPresenterImpl.class, true);

    private ArticleListView articleListView;
    private ArticleListModel articleListModel;

    /**
     * Only the most recent first-page and next-page tags are kept, and a result whose tag equals
     * neither is ignored. initArticle must run before a non-null success arrives, because equals
     * is called on initHttpTag. loadNextArticle must also have run before any such success whose
     * tag differs from initHttpTag.
     */
    private String initHttpTag;
    private String loadNextHttpTag;

    public ArticleListPresenterImpl(ArticleListView articleListView) {
        this.articleListView = articleListView;
        articleListModel = new com.garsavo.histreet.model.ArticleListModel(this);
    }
    @Override
    public void initArticle(String httpTag, String param) {
        // Stored before the request is sent, so the tag is already in place when the result comes
        // back.
        this.initHttpTag = httpTag;
        articleListModel.initArticle(httpTag, param);
    }
    @Override
    public void loadNextArticle(int pageSize, int pageCount, String httpTag, String param) {
        loadNextHttpTag = httpTag;
        articleListModel.loadNextArticle(pageSize, pageCount, httpTag, param);
    }
    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if (cls != null) {
            // The first-page check runs first, so if one tag is used for both kinds of request,
            // results always go to initPage.
            if (initHttpTag.equals(requestHttpTag)) {
                articleListView.initPage(cls);
            } else if (loadNextHttpTag.equals(requestHttpTag)) {
                articleListView.loadNextArticle(cls);
            }
        } else {
            articleListView.requestErro("response is null");
        }
        LogUtils.d(logTag, "onSuccess", "requestHttpTag: "+requestHttpTag+", mInitHttpTag:" + initHttpTag + ", mLoadNextHttpTag:" + loadNextHttpTag);
    }
    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        articleListView.requestErro(cls);
        LogUtils.d(logTag, "onFailed", "requestHttpTag: "+requestHttpTag+", mInitHttpTag:" + initHttpTag + ", mLoadNextHttpTag:" + loadNextHttpTag);
    }
}
