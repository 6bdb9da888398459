/*
 * Lists users related to a tag and lets the screen follow them. The two paging calls and the
 * follow call are forwarded to a TagUserPresenter model. Results come back by tag: the first page,
 * the next page under the generic "loadNextList" tag, and follow updates. Every failure is sent to
 * requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.TagUserPresenter;
import com.garsavo.histreet.presenter3.TagRelationUserModel;
import com.garsavo.histreet.presenter2.TagRelationUserContract;
import com.garsavo.histreet.views.contract.FollowableListView;

public class TagRelationUserPresenterImpl implements TagRelationUserContract {

    private FollowableListView tagRelationUserView;
    private TagRelationUserModel tagRelationUserModel;

    public TagRelationUserPresenterImpl(FollowableListView iTagRelationUserView){
        this.tagRelationUserView = iTagRelationUserView;
        tagRelationUserModel = new TagUserPresenter(this);
    }
    @Override
    public void initTagRelationUser(String tagKey) {
        tagRelationUserModel.initTagRelationUser(tagKey);
    }

    @Override
    public void loadNextTagRelationUser(int pageSize, int pageCount, String tagKey) {
        // Arguments here come as page size, page count and then tag key, unlike the key-first
        // order of similar calls such as loadNextCommentList.
        tagRelationUserModel.loadNextTagRelationUser(pageSize, pageCount, tagKey);
    }

    @Override
    public void doFollowUser(String userKey, boolean isFollow) {
        tagRelationUserModel.doFollowUser(userKey, isFollow);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        if("initTagRelationUser".equals(requestHttpTag)){
            tagRelationUserView.initPage(cls);
        }else if("loadNextList".equals(requestHttpTag)){
            tagRelationUserView.loadNextData(cls);
        }else if("doFollow".equals(requestHttpTag)){
            tagRelationUserView.updateFollow(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        tagRelationUserView.requestErro(cls);
    }
}
