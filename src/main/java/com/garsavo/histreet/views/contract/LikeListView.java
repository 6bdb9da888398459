/*
 * Liked-items list callbacks: the initial list and the next page, besides BaseView's.
 */
package com.garsavo.histreet.views.contract;

public interface LikeListView extends BaseView{

    <T> void loadNextLikeList(T id);

    /**
     * 初始化喜欢列表
     *
     * @param object
     */
    <T> void initLikeList(final T object);
}
