/*
 * Butter Knife view binding for the bill-cancel fragment. The constructor looks up four required
 * views in the source view and writes them into the target's fields: the confirm button, the close
 * image, the background layout and the bill layout. unbind clears those fields again.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentCancelBill_ViewBinding<T extends FragmentCancelBill> implements Unbinder {
    protected T target;

    public FragmentCancelBill_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has the wrong type, so a layout
        // change must keep these ids and classes.
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm_submit_cancel, "field 'mConfirmBtn'", Button.class);
        target.mCloseImg = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'mCloseImg'", ImageView.class);
        target.mBgLayout = Utils.findRequiredView(source, R.id.tv_layout_bg, "field 'mBgLayout'");
        target.mBillLayout = Utils.findRequiredView(source, R.id.rlayout_bill_layout, "field 'mBillLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so unbind may run once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mConfirmBtn = null;
        target.mCloseImg = null;
        target.mBgLayout = null;
        target.mBillLayout = null;

        this.target = null;
    }
}
