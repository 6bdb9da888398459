/*
 * Binds the views that FragmentUseProductSaleList declares with @BindView, in ButterKnife's binder
 * form. The constructor looks up each view by id in the source view and assigns it to the target's
 * field, and unbind sets those fields back to null and drops the target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentUseProductSaleList_ViewBinding<T extends FragmentUseProductSaleList> implements Unbinder {
    protected T target;

    public FragmentUseProductSaleList_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the field name in its message when the id is missing
        // or the view has another type.
        target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_back, "field 'mBackImgBtn'", ImageButton.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_title, "field 'mTitleTv'", TextView.class);
        target.mTitleBgTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_title_bg, "field 'mTitleBgTv'", TextView.class);
        target.mConfirmSelSaleBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm_select, "field 'mConfirmSelSaleBtn'", Button.class);
        target.mProductSaleRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_product_sale, "field 'mProductSaleRecyclerView'",
                HiStreetRecyclerView.class);
        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_use_sale, "field 'mVpSwipeRefreshLayout'",
                VpSwipeRefreshLayout.class);
        // mTipView is bound as a plain View, so only its presence is checked.
        target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind is rejected, because target is cleared at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mBackImgBtn = null;
        target.mTitleTv = null;
        target.mTitleBgTv = null;
        target.mConfirmSelSaleBtn = null;
        target.mProductSaleRecyclerView = null;
        target.mVpSwipeRefreshLayout = null;
        target.mTipView = null;

        this.target = null;
    }
}
