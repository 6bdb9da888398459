/*
 * Unlike callbacks: the unlike result, plus page init and next page both keyed by a String,
 * overloading BaseView's initPage.
 */
package com.garsavo.histreet.views.contract;

public interface UnlikeView extends BaseView {

    /**
     * 接收取消喜欢的结果
     * @param code
     */
    <T> void unLikeResult(final T code);

    /**
     * 初始化页面
     */
    <T> void initPage(final String key, final T datas);

    <T> void loadNext(final String key, final T data);

}
