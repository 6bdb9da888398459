package com.garsavo.histreet.views.contract;

/**
 * Recommended tags and search history page independently through separate load-next methods.
 */
public interface SearchTagView extends BaseView {

    /**
     * 加载下一页热门搜索
     * @param page
     */
    <T> void loadNextRecommendTag(final T page);

    /**
     * 加载下一页搜索记录
     * @param page
     */
    <T> void loadNextSearchTag(final T page);

    /**
     * 初始化搜索标签
     *
     * @param order
     */
    <T> void initSearchTag(final T order);

}
