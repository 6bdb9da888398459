/*
 * User profile callbacks, not a BaseView: failure with code and message, like and follow updates
 * by position, profile info, and ViewPager and list adapter data.
 */
package com.garsavo.histreet.views.contract;

public interface UserInfoView {

    void requestFailed(String code, String msg);

    void updateLikeState(boolean status, int position);

    void updateFollwState(boolean status, int position);

    /**
     * 初始化ViewPager适配器
     */
    <T> void initViewPagerAdapter(final T data);

    /**
     * 初始化用户信息
     */
    <T> void initUserInfo(final T data);

    <T> void initAdapter(T data);

    <T> void appendDataToAdapter(T data);
}
