/*
 * Serves an article detail screen. Requests for the article, its recommendations, following its
 * author and liking it are forwarded to an ArticleModel, and this object receives the outcomes as
 * that model's RequestCallback. Successful results go through dispatchResult, which picks a view
 * method by tag. Failures are turned into one message string before reaching the view: follow and
 * like failures get a localized text chosen by the payload's state, and other failures use the
 * payload's toString.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.R;
import com.garsavo.histreet.bo.ResponseStateBo;
import com.garsavo.histreet.model.ArticleModel;
import com.garsavo.histreet.presenter3.ArticleDetailsModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.ArticleDetailContract;
import com.common.lib.util.LogUtils;
import com.common.lib.util.LogUtils.LogTag;
import com.garsavo.histreet.utils.ResourceUtils;
import com.garsavo.histreet.views.contract.ArticleDetailsView;

public class ArticleDetailsPresenterImpl implements RequestCallback, ArticleDetailContract {
    private static final LogTag logTag = LogUtils.getLogTag(ArticleDetailsPresenterImpl.class, true);

    private ArticleDetailsView articleDetailsView;
    private ArticleDetailsModel articleDetailsModel;

    public ArticleDetailsPresenterImpl(ArticleDetailsView iArticleDetailsView) {
        this.articleDetailsView = iArticleDetailsView;
        this.articleDetailsModel = new ArticleModel(this);
    }

    @Override
    public void getArticleDetails(String articleKey) {
        articleDetailsModel.getArticleDetails(articleKey);
    }

    @Override
    public void doFollowUser(String userKey, boolean isFollow) {
        articleDetailsModel.doFollowUser(userKey, isFollow);
    }

    @Override
    public void doLikeArticle(String articleKey, boolean isLike) {
        articleDetailsModel.doLikeArticle(articleKey, isLike);
    }

    @Override
    public void getRecommendArticle(String articleKey) {
        articleDetailsModel.getRecommendArticle(articleKey);
        LogUtils.d(logTag, "getRecommendArticle", "articleKey:" + articleKey);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        dispatchResult(cls, requestHttpTag);
    }

    /**
     * Each tag maps to exactly one view method. A tag not listed here leaves the view untouched.
     */
    private <T> void dispatchResult(T cls, String requestHttpTag) {

        if ("getRecommendArticle".equals(requestHttpTag)) {
            articleDetailsView.getRecommendArticle(cls);
        } else if ("doLike".equals(requestHttpTag)) {
            articleDetailsView.likeArticle(cls);
        } else if ("doFollow".equals(requestHttpTag)) {
            articleDetailsView.followUser(cls);
        } else if ("getArticleDetails".equals(requestHttpTag)) {
            articleDetailsView.getArticleDetails(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        // For any tag other than "doFollow" and "doLike" this comes from the failure payload,
        // and stays null only when there is no payload.
        String errorMsg = null;
        if ("doFollow".equals(requestHttpTag)) {
            // A follow failure's payload must be a ResponseStateBo, or the cast throws
            // ClassCastException. State true selects follow_failed and false selects
            // cancel_failed.
            ResponseStateBo responseStateBo = (ResponseStateBo) cls;
            if (responseStateBo.isState()) {
                errorMsg = ResourceUtils.getString(R.string.follow_failed);
            } else {
                errorMsg = ResourceUtils.getString(R.string.cancel_failed);
            }
        } else if ("doLike".equals(requestHttpTag)) {
            // Same pattern for likes: true selects like_error, while false reuses cancel_failed.
            ResponseStateBo responseStateBo = (ResponseStateBo) cls;
            if (responseStateBo.isState()) {
                errorMsg = ResourceUtils.getString(R.string.like_error);
            } else {
                errorMsg = ResourceUtils.getString(R.string.cancel_failed);
            }
        } else if (cls != null) {
            errorMsg = cls.toString();
        }
        // Every branch ends here, so the view is told exactly once per failure.
        articleDetailsView.requestErro(errorMsg);
    }
}
