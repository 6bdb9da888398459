package com.garsavo.histreet.views.contract;

/**
 * Same shape as FollowListView but a distinct type.
 */
public interface UserFollowView extends BaseView {

    /**
     * 加载下一页数据
     * @param data
     */
    <T> void loadNext(final T data);

    /**
     * 接受关注结果
     * @param data
     */
    <T>  void followResult(final T data);
}
