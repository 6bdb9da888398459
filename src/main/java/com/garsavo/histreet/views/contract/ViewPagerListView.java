/*
 * ViewPager page callbacks: the mall list for the pager and the next page.
 */
package com.garsavo.histreet.views.contract;

public interface ViewPagerListView extends BaseView {

    /**
     * 加载下一页
     */
    <T> void loadNextData(final T mallId);

    /**
     * 初始化商城列表
     */
    <T> void initViewPager(final T mallList);
}
