package com.garsavo.histreet.views.contract;

/**
 * 所有可以追随列表的功能
 */
public interface FollowableListView extends BaseView {

    /**
     * 加载下一页数据
     */
    <T> void loadNextData(final T page);

    /**
     * 返回添加或者取消追随状态
     */
    <T> void updateFollow(T object);
}
