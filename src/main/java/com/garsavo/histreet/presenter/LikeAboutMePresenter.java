/*
 * Forwards requests for the about-me like and comment lists, and unlike actions, to a
 * LikeMePresenter model, then routes the replies by tag to the UnlikeView. Four first-page tags
 * and four next-page tags are grouped, and the tag is passed on with the data so the view can tell
 * the lists apart.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.LikeMePresenter;
import com.garsavo.histreet.presenter3.ILikeAboutMeModel;
import com.garsavo.histreet.presenter2.AboutMeLikeContract;
import com.garsavo.histreet.views.contract.UnlikeView;

public class LikeAboutMePresenter implements AboutMeLikeContract {

    private UnlikeView view;
    private ILikeAboutMeModel model;

    public LikeAboutMePresenter(UnlikeView iLikeAboutMeView) {
        this.view = iLikeAboutMeView;
        // The model reports back through this presenter.
        this.model = new LikeMePresenter(this);
    }

    @Override
    public void initAboutMeLike(String httpTag) {
        model.initAboutMeLike(httpTag);
    }

    @Override
    public void doUnLike(String microTripKey, int position) {
        model.doUnLike(microTripKey, position);
    }

    @Override
    public void loadNextAboutMeLike(String httpTag, int pageSize, int pageCount) {
        model.loadNextAboutMeLike(httpTag, pageSize, pageCount);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {

        // Unlike results arrive under the doLike tag.
        if ("doLike".equals(requestHttpTag)) {
            view.unLikeResult(data);
        } else if ("initLikeMePage".equals(requestHttpTag) || "initMeLikePage".equals(requestHttpTag) || "initCommentMePage".equals(requestHttpTag)
                || "initMeCommentPage".equals(requestHttpTag)) {
            // A reply tagged initCommentMePage, for example, reaches the view as
            // initPage("initCommentMePage", data).
            view.initPage(requestHttpTag,data);
        } else if ("loadNextLikeMePage".equals(requestHttpTag) || "loadNextMeCommentPage".equals(requestHttpTag)
                || "loadNextMeLikePage".equals(requestHttpTag) || "loadNextCommentMePage".equals(requestHttpTag)) {
            // Next-page replies keep their tag the same way, so loadNextMeLikePage data goes to
            // loadNext with that tag.
            view.loadNext(requestHttpTag,data);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        view.requestErro(data);
    }
}
