package com.garsavo.histreet.listener;

import android.os.Bundle;

import com.garsavo.histreet.ui.fragments.BaseFragment;

/**
 * Host side of fragment navigation. Fragments are addressed by Integer tag, except removeFragment,
 * which takes a String tag.
 */
public interface FragmentCallback {
    /**
     * 切换Fragment.
     *
     * @param baseFragment Fragment
     */
    public void switchFragment(BaseFragment baseFragment);

    /**
     * 切换Fragment.
     *
     * @param fragmentTypeName type
     * @param value value
     */
    public void switchFragmentDetails(Bundle fragmentTypeName, boolean value, HiMsgCallback msgCallBack);

    /**
     *  隐藏fragment
     *
     * @param tag tag
     */
    public void hideFragment(Integer tag);

    /**
     * 移除fragement
     * @param tag tag
     */
    public void removeFragment(String tag);

    /**
     * 切换Fragment
     * @param tag tag
     */
    public void switchFragmentToFragmentKey(Integer tag,Bundle bundle,boolean isClearTop);

    public void clearFragmentData(Integer tag);

}
