/*
 * Banner callbacks for loaded data or a failure code; unlike most of these views, it does not
 * extend BaseView.
 */
package com.garsavo.histreet.views.contract;

public interface BannerView {

    /**
     * 初始化banner
     *
     * @param data
     */
    <T> void initBanner(final T data);

    /**
     * 初始化banner失败
     */
    <T> void requestBannerErro(final T code);

}
