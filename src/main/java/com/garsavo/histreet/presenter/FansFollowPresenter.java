/*
 * Forwards follow actions and fan or follow list paging to a FollowModel and routes the replies by
 * tag to the UserFollowView. The caller-supplied httpTag is passed to the model unchanged, and the
 * fans and follow lists share the view's first-page and next-page methods.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.FollowModel;
import com.garsavo.histreet.presenter3.IFansFollowModel;
import com.garsavo.histreet.presenter2.FansFollowContract;
import com.garsavo.histreet.views.contract.UserFollowView;

public class FansFollowPresenter implements FansFollowContract {

    private UserFollowView view;

    private IFansFollowModel model;

    public FansFollowPresenter(UserFollowView iFansAndFollowView) {
        this.view = iFansAndFollowView;
        // The model reports back through onSuccess and onFailed.
        this.model = new FollowModel(this);
    }

    @Override
    public void doFollow(String userKey, boolean isFollow, int position) {
        model.doFollow(userKey, isFollow, position);
    }

    @Override
    public void initFansOrFollow(String httpTag, String userKey) {
        model.initFansOrFollow(httpTag, userKey);
    }

    @Override
    public void loadNextFansOrFollow(String httpTag, String userKey, int pageSize, int pageCount) {
        // The page size and page count are forwarded unchanged.
        model.loadNextFansOrFollow(httpTag, userKey, pageSize, pageCount);
    }

    @Override
    public <T> void onSuccess(T data, String requestHttpTag) {

        // Data and view are not null-checked here; follow results, first pages and next pages each
        // map to one view method, and other tags are dropped.
        if ("doFollow".equals(requestHttpTag)) {
            view.followResult(data);
        } else if ("initFans".equals(requestHttpTag) || "initFollow".equals(requestHttpTag)) {
            view.initPage(data);
        } else if ("loadNextFans".equals(requestHttpTag) || "loadNextFollow".equals(requestHttpTag)) {
            view.loadNext(data);
        }
    }

    @Override
    public <T> void onFailed(T data, String requestHttpTag) {
        view.requestErro(data);
    }
}
