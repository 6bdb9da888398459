/*
 * Single callback receiving the result of a successful publish, plus BaseView's.
 */
package com.garsavo.histreet.views.contract;

public interface PublishSuccessView extends BaseView {

    /**
     * 发布东西成功
     *
     * @param data
     */
    <T> void onPublishSucces(final T data);
}
