/*
 * Bridges a follow-list screen and a FriendPresenter model. The three request methods pass their
 * arguments unchanged to the model. The model is built with this object as its callback and
 * reports back through onSuccess or onFailed with a request tag. Successes are routed to a view
 * method by exact tag, and every failure goes to requestErro whatever its tag.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.FriendPresenter;
import com.garsavo.histreet.presenter3.AddFriendModel;
import com.garsavo.histreet.presenter2.AddFriendContract;
import com.garsavo.histreet.views.contract.FollowListView;

public class AddFriendPresenterImpl implements AddFriendContract {

    private FollowListView addFriendView;
    private AddFriendModel addFriendModel;

    public AddFriendPresenterImpl(FollowListView addFriendView) {
        this.addFriendView = addFriendView;
        // Handing this to the model makes this object the receiver of all its results.
        addFriendModel = new FriendPresenter(this);
    }

    @Override
    public void doFollow(String userKey, boolean isFollow, int position) {
        addFriendModel.doFollow(userKey, isFollow, position);
    }

    @Override
    public void initAddFriendList(String userKey) {
        addFriendModel.initAddFriendList(userKey);
    }

    @Override
    public void loadNextAddFriendList(String userKey, int pageSize, int pageCount) {
        addFriendModel.loadNextAddFriendList(userKey, pageSize, pageCount);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Tags must match the model's strings exactly. A success whose tag matches none of the
        // three is dropped without a view call.
        if ("doFollow".equals(requestHttpTag)) {
            addFriendView.followResult(cls);
        } else if ("loadNextSearchUser".equals(requestHttpTag)) {
            addFriendView.loadNext(cls);
        } else if ("initSearchUser".equals(requestHttpTag)) {
            addFriendView.initPage(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        addFriendView.requestErro(cls);
    }
}
