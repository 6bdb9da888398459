/*
 * Single callback fired when publishing a comment succeeds, plus BaseView's.
 */
package com.garsavo.histreet.views.contract;

public interface PublishCommentView extends BaseView {
    /**
     * 发表评论成功
     *
     * @param order
     */
    <T> void publishCommentSuccess(final T order);
}
