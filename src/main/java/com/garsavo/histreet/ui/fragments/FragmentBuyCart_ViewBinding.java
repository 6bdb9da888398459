/*
 * Sets FragmentBuyCart's view fields to views found by id under the given root, and sets them back
 * to null on unbind. The constructor needs the fragment's inflated layout, because each lookup
 * fails when the id is missing, and a typed lookup also fails when the view has another class.
 * unbind works once only: a second call throws because boundTarget is then null.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

/**
 * ViewBinding
 */
public class FragmentBuyCart_ViewBinding<T extends FragmentBuyCart> implements Unbinder {

    /**
     * Fragment whose fields are set; null after unbind, which marks the bindings as cleared.
     */
    protected T boundTarget;

    public FragmentBuyCart_ViewBinding(T target, View source) {
        this.boundTarget = target;

        // Included layouts are bound as plain Views with no type check; the other fields are
        // checked against the class given.
        target.mTitleView = Utils.findRequiredView(source, R.id.include_buy_cart_title, "field 'mTitleView'");

        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
        target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'",
                ImageButton.class);
        target.mRightBtn = Utils.findRequiredViewAsType(source, R.id.btn_simple_right, "field 'mRightBtn'",
                Button.class);
        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_layout_buy_cart,
                "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
        target.mBuyCartProductCb = Utils.findRequiredViewAsType(source, R.id.cb_sel_buy_cart_product,
                "field 'mBuyCartProductCb'", CheckBox.class);
        target.mSettlementBtn = Utils.findRequiredViewAsType(source, R.id.btn_settlement, "field 'mSettlementBtn'",
                Button.class);
        target.mCountPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_count_price, "field 'mCountPriceTv'",
                TextView.class);
        target.mNotLoginLayout = Utils.findRequiredView(source, R.id.include_not_login_layout, "field 'mNotLoginLayout'");
        target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mLoginBtn'", Button.class);
        target.mTipMsgView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipMsgView'");
    }

    @Override
    public void unbind() {
        T target = boundTarget;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // Setting every bound field to null lets the fragment drop its view references once its
        // views are gone.
        target.mTitleView = null;

        target.mTitleTv = null;
        target.mBackImgBtn = null;
        target.mRightBtn = null;
        target.mVpSwipeRefreshLayout = null;
        target.mBuyCartProductCb = null;
        target.mSettlementBtn = null;
        target.mCountPriceTv = null;
        target.mNotLoginLayout = null;
        target.mLoginBtn = null;
        target.mTipMsgView = null;

        boundTarget = null;
    }
}
