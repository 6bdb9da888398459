/*
 * Follow list callbacks: the next page and a follow action's result.
 */
package com.garsavo.histreet.views.contract;

public interface FollowListView extends BaseView {

    /**
     * 加载下一页数据
     * @param data
     */
    <T> void loadNext(T data);

    <T> void followResult(T data);
}
