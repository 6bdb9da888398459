/*
 * Links a comment list screen to an ArticleCommentModel. It forwards loading, paging, liking and
 * deleting of comments, and receives the outcomes as the model's RequestCallback. onSuccess routes
 * three tags to view handlers, and every failure goes to requestErro with its raw payload.
 */
package com.garsavo.histreet.presenter;

import com.garsavo.histreet.model.ArticleCommentModel;
import com.garsavo.histreet.presenter3.CommentModel;
import com.garsavo.histreet.presenter3.RequestCallback;
import com.garsavo.histreet.presenter2.CommentContract;
import com.garsavo.histreet.views.contract.CommentView;

/**
 * <p/>
 * 功能描述: 评论列表P实现
 */
public class CommentListPresenterImpl implements RequestCallback,CommentContract {
    private CommentView commentListView;
    private CommentModel commentModel;

    public CommentListPresenterImpl(CommentView iCommentListView) {
        this.commentListView = iCommentListView;
        commentModel = new ArticleCommentModel(this);
    }

    @Override
    public void initCommentList(String articleKey) {
        commentModel.initCommentList(articleKey);
    }

    @Override
    public void loadNextCommentList(String articleKey, int pageSize, int pageCount) {
        commentModel.loadNextCommentList(articleKey, pageSize, pageCount);
    }

    @Override
    public void doLikeComment(String articleKey, String commentKey, int position, boolean isLike) {
        // position travels unchanged to the model; this presenter does not use it itself.
        commentModel.doLikeComment(articleKey, commentKey, position, isLike);
    }

    @Override
    public void delComment(String articleKey, String commentKey, int position) {
        commentModel.delComment(articleKey, commentKey, position);
    }

    @Override
    public <T> void onSuccess(T cls, String requestHttpTag) {
        // Only these three tags are routed; any other success tag produces no view call.
        if("getArticleCommentList".equals(requestHttpTag)){
            commentListView.initCommentList(cls);
        }else if("loadNextList".equals(requestHttpTag)){
            commentListView.loadNextCommentlist(cls);
        }else if("delArticleComment".equals(requestHttpTag)){
            commentListView.delCommentReuslt(cls);
        }
    }

    @Override
    public <T> void onFailed(T cls, String requestHttpTag) {
        commentListView.requestErro(cls);
    }
}
