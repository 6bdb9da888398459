/*
 * Base page callbacks for initial data and request failure; each method's own type parameter lets
 * any payload through.
 */
package com.garsavo.histreet.views.contract;

public interface BaseView {

    /**
     * 初始化数据页面
     */
    <T> void initPage(final T data);

    /**
     * 请求失败时执行的方法
     * @param msg
     */
    <T> void  requestErro(final T msg);

}
