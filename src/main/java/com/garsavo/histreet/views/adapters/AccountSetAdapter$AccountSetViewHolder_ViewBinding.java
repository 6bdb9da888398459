/*
 * Connects an AccountSetViewHolder to the six child views of an inflated account row and releases
 * them again. The constructor finds each view by id under source and stores it in the holder.
 * unbind clears those fields and the holder reference, and a second unbind throws because the
 * reference is already null.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class AccountSetAdapter$AccountSetViewHolder_ViewBinding<T extends AccountSetAdapter.AccountSetViewHolder>
        implements Unbinder {
    protected T target;

    /**
     * Every lookup is required, so a layout missing any of these ids fails at bind time with a
     * message naming the field.
     */
    public AccountSetAdapter$AccountSetViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mLeftTv = Utils.findRequiredViewAsType(source, R.id.tv_account_item_title, "field 'mLeftTv'", TextView.class);
        target.mRightTv = Utils.findRequiredViewAsType(source, R.id.tv_account_item_number, "field 'mRightTv'", TextView.class);
        target.mJtImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_item_cat_jt, "field 'mJtImgBtn'", ImageButton.class);
        target.mBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_account_item_bottom_line, "field 'mBottomLineTv'", TextView.class);
        target.mBottomTenLineTv = Utils.findRequiredViewAsType(source, R.id.tv_account_item_bottom_ten_line, "field 'mBottomTenLineTv'", TextView.class);
        target.mRightContentTv = Utils.findRequiredViewAsType(source, R.id.tv_item_right, "field 'mRightContentTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mLeftTv = null;
        target.mRightTv = null;
        target.mJtImgBtn = null;
        target.mBottomLineTv = null;
        target.mBottomTenLineTv = null;
        target.mRightContentTv = null;

        this.target = null;
    }
}
