/*
 * Binds FragmentUserHome's two tip views from the root view by id and sets them back to null on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentUserHome_ViewBinding<T extends FragmentUserHome> implements Unbinder {
    protected T target;

    public FragmentUserHome_ViewBinding(T target, View source) {
        this.target = target;

        // The tip container is bound as a plain View, so only its presence is checked.
        target.mTipFlayout = Utils.findRequiredView(source, R.id.include_user_home_tip_layout, "field 'mTipFlayout'");
        target.mTipMsgTv = Utils.findRequiredViewAsType(source, R.id.tip_msg_tv, "field 'mTipMsgTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTipFlayout = null;
        target.mTipMsgTv = null;

        this.target = null;
    }
}
