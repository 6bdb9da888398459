/*
 * Delivers the system notification list, besides BaseView's init and failure callbacks.
 */
package com.garsavo.histreet.views.contract;

public interface SystemMsgView extends BaseView {
    /**
     * 初始化系统通知
     */
    <T> void initSystemMsg(final T list);
}
