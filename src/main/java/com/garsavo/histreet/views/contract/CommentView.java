package com.garsavo.histreet.views.contract;

/**
 * Like and delete results arrive apart from the list callbacks, through their own methods.
 */
public interface CommentView extends BaseView {


    /**
     * 初始化下一页评论数据
     *
     * @param data
     */
    <T> void loadNextCommentlist(final T data);

    /**
     * 初始化评论列表
     */
    <T> void initCommentList(final T data);

    /**
     * 点赞结果
     *
     * @param data
     */
    <T> void likeCommentResult(final T data);

    /**
     * 删除评论结果
     *
     * @param object
     */
    <T> void delCommentReuslt(final T object);

}
