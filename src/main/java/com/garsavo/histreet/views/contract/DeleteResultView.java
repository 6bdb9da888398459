/*
 * Single callback for the outcome of a delete request, plus BaseView's.
 */
package com.garsavo.histreet.views.contract;

public interface DeleteResultView extends BaseView {

    /**
     * 接受删除结果
     * @param code
     */
    <T> void delResult(final T code);

}
