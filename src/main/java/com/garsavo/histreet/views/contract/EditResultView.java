package com.garsavo.histreet.views.contract;

/**
 * One callback per edit outcome, so implementers can tell delete, update and add apart.
 */
public interface EditResultView extends BaseView {

    /**
     * 删除改变后的数据
     * @param data
     */
    <T> void delSuccess(final T data);

    /**
     * 更新改变后的数据
     * @param data
     */
    <T> void updateSuccess(final T data);

    /**
     * 添加改变后的数据
     * @param data
     */
    <T> void addSuccess(final T data);

    /**
     * 加载下一页数据
     * @param data
     */
    <T> void loadNextData(final T data);
}
