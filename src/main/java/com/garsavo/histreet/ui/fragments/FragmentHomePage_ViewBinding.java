/*
 * ButterKnife binding for FragmentHomePage: the constructor finds the title and follow buttons in
 * the root view and fails if either is missing or has another type, and unbind nulls both fields.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentHomePage_ViewBinding<T extends FragmentHomePage> implements Unbinder {
    protected T target;

    public FragmentHomePage_ViewBinding(T target, View source) {
        this.target = target;

        target.mTitleBtn = Utils.findRequiredViewAsType(source, R.id.btn_sub_title_frament_layout_title, "field 'mTitleBtn'", Button.class);
        target.mFollowBtn = Utils.findRequiredViewAsType(source, R.id.btn_home_page_follow, "field 'mFollowBtn'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the target is cleared after the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleBtn = null;
        target.mFollowBtn = null;

        this.target = null;
    }
}
