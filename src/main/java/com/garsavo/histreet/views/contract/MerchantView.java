/*
 * Merchant page callbacks: data for its ViewPager, the merchant's info, and the updated follow
 * state after a follow change.
 */
package com.garsavo.histreet.views.contract;

public interface MerchantView extends BaseView {

    /**
     * 初始化ViewPager
     */
    <T> void initViewPager(final T data);

    /**
     * 初始化商户信息
     */
    <T> void initMerchantInfo(final T data);

    /**
     * 更新关注状态
     */
    <T> void updateFollowState(final T data);

}
