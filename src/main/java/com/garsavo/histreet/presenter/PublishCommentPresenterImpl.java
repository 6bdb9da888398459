/*
 * Submits a comment through a CommentModel. A null comment object is refused up front with a fixed
 * error message instead of being sent. Any success, whatever its tag, goes to
 * publishCommentSuccess, and any failure goes to requestErro.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.CommentModel;
import com.garsavo.histreet.presenter3.PublishCommentModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.CommentPublishContract;
import com.garsavo.histreet.views.contract.PublishCommentView;

/**
 * <p/>
 * 功能描述:发表评论presenter
 */
public class PublishCommentPresenterImpl implements RequestCallback ,CommentPublishContract{
    private PublishCommentView publishCommentView;
    private PublishCommentModel publishCommentModel;

    public PublishCommentPresenterImpl(PublishCommentView iPublishCommentView) {
        this.publishCommentView = iPublishCommentView;
        publishCommentModel = new CommentModel(this);
    }

    @Override
    public <T> void publishComment(String key, T commentObj) {
        // Only a null comment is rejected; key is not checked and is passed on as given.
        if(commentObj!=null){
            publishCommentModel.publishComment(key, commentObj);
        }else
            publishCommentView.requestErro("request param error");
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        publishCommentView.publishCommentSuccess(cls);
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        publishCommentView.requestErro(cls);
    }
}
