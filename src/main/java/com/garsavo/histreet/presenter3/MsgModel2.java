/*
 * Declares page and view-pager initialisers plus keyword-filtered next-page loading.
 */
package com.garsavo.histreet.presenter3;

public interface MsgModel2 {

    /**
     * 初始化数据
     */
    void initPage();

    void initViewPagerData();

    void loadNextPage( String keyword,int pageSize, int pageCount);
}
