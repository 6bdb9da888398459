/*
 * Pairs a destination key with the Bundle of arguments for it.
 */
package com.garsavo.histreet.bo;

import android.os.Bundle;

/**
 * 跳转目标: the FragmentSwitcher key and its arguments.
 */
public class BannerBo {
    /**
     * Boxed Integer, so null means no destination; an int would default to 0 instead.
     */
    private Integer fragmentInteger;
    private Bundle bundle;

    public Integer getFragmentInteger() {
        return fragmentInteger;
    }

    public void setFragmentInteger(Integer fragmentInteger) {
        this.fragmentInteger = fragmentInteger;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
