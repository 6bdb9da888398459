package com.garsavo.histreet.presenter3;

/**
 * T is unbounded, so any parameter object compiles for a comment or reply.
 */
public interface PublishCommentModel {


    /**
     * 发文章评论、回复
     *
     * @param articleKey
     * @param doCommentParam
     */
    <T> void publishComment(String articleKey, T doCommentParam);
}
