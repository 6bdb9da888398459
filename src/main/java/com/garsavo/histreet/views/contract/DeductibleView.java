package com.garsavo.histreet.views.contract;

/**
 * Deduction result and record paging are independent callbacks.
 */
public interface DeductibleView extends BaseView {

    /**
     * 加载抵扣结果
     *
     * @param data
     */
    <T> void loadDeductibleResult(final T data);

    /**
     * 加载下一页数据
     *
     * @param data
     */
    <T> void loadNextRecordData(final T data);

}
