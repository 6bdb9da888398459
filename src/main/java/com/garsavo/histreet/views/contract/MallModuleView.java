package com.garsavo.histreet.views.contract;

/**
 * Each load has a plain and a *ToModuleKey variant, so both must be implemented.
 */
public interface MallModuleView extends BaseView {

    /**
     * 初始化商城首页Module列表
     */
    <T> void initMallList(final T mall);

    /**
     * 初始化商品
     *
     * @param object
     */
    <T> void initDataToModuleKey(final T object);

    /**
     * 加载下一页数据
     *
     * @param objects
     */
    <T> void loadNextData(final T objects);

    /**
     * 加载下一页指定模块数据
     *
     * @param objects
     */
    <T> void loadNextDataToModuleKey(final T objects);

}
