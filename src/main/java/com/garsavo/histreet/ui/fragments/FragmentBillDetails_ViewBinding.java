/*
 * Connects each view field of FragmentBillDetails to its view in the inflated layout, and clears
 * those fields again. The constructor looks up each field by layout id in source and casts it to
 * the field's type. The required lookups fail with a message that names the field when a view is
 * absent. unbind nulls the same set of fields and then drops the target, so a second unbind
 * throws.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.BillDetailsProductItemView;
import com.garsavo.histreet.views.widgets.OrderDetailsSaleLayout;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentBillDetails_ViewBinding<T extends FragmentBillDetails> implements Unbinder {
    /**
     * Holds the bound fragment until unbind. A null value marks the bindings as already cleared.
     */
    protected T target;

    /**
     * The fragment's fields must not be private, since they are assigned directly here from views
     * found under source.
     */
    public FragmentBillDetails_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
        target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_bill_details_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
        target.mProductPayStateTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'mProductPayStateTv'", TextView.class);
        target.mProductCancelReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_cancel_reason, "field 'mProductCancelReasonTv'", TextView.class);
        target.mProductCountPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_count_price, "field 'mProductCountPriceTv'", TextView.class);
        target.mProductExpressPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_freight_value, "field 'mProductExpressPriceTv'", TextView.class);
        target.mProductPayPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_price_title, "field 'mProductPayPriceTitleTv'", TextView.class);
        target.mProductSaleLayout = Utils.findRequiredViewAsType(source, R.id.llayout_product_sale_list, "field 'mProductSaleLayout'", OrderDetailsSaleLayout.class);
        target.mOrderCountPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_price_value, "field 'mOrderCountPriceTv'", TextView.class);
        target.mNeedPaymentPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_need_payment_price, "field 'mNeedPaymentPriceTv'", TextView.class);
        target.mNeedPaymentPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_refund_price_title, "field 'mNeedPaymentPriceTitleTv'", TextView.class);
        target.mBuyChannelIconImg = Utils.findRequiredViewAsType(source, R.id.img_buy_channel_icon, "field 'mBuyChannelIconImg'", ImageView.class);
        target.mBuyBillNoTv = Utils.findRequiredViewAsType(source, R.id.tv_bill_trade_no, "field 'mBuyBillNoTv'", TextView.class);
        target.mBuyOrderNoTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no_title, "field 'mBuyOrderNoTitleTv'", TextView.class);
        target.mBuyOrderNoTv = Utils.findRequiredViewAsType(source, R.id.tv_order_no, "field 'mBuyOrderNoTv'", TextView.class);
        target.mBuyOrderCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'mBuyOrderCreateTimeTv'", TextView.class);
        target.mBuyOrderCreateTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time_title, "field 'mBuyOrderCreateTimeTitleTv'", TextView.class);
        target.mBuyOrderPayTimeTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time_title, "field 'mBuyOrderPayTimeTitleTv'", TextView.class);
        target.mBuyOrderPayTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_time, "field 'mBuyOrderPayTimeTv'", TextView.class);
        target.mKeepPayBtn = Utils.findRequiredViewAsType(source, R.id.btn_pay_state, "field 'mKeepPayBtn'", Button.class);
        target.mExpressInfoLayout = Utils.findRequiredViewAsType(source, R.id.flayout_express_info, "field 'mExpressInfoLayout'", FrameLayout.class);
        target.mBillDetailsProductItemView = Utils.findRequiredViewAsType(source, R.id.bill_details_product_item_view, "field 'mBillDetailsProductItemView'", BillDetailsProductItemView.class);
        // This field is a plain View, so the lookup is not cast to any narrower type.
        target.mTipDataLoadLayout = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipDataLoadLayout'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Calling unbind twice throws here instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Dropping each field stops the fragment from holding the views after unbind.
        target.mTitleTv = null;
        target.mBackImgBtn = null;
        target.mVpSwipeRefreshLayout = null;
        target.mProductPayStateTv = null;
        target.mProductCancelReasonTv = null;
        target.mProductCountPriceTv = null;
        target.mProductExpressPriceTv = null;
        target.mProductPayPriceTitleTv = null;
        target.mProductSaleLayout = null;
        target.mOrderCountPriceTv = null;
        target.mNeedPaymentPriceTv = null;
        target.mNeedPaymentPriceTitleTv = null;
        target.mBuyChannelIconImg = null;
        target.mBuyBillNoTv = null;
        target.mBuyOrderNoTitleTv = null;
        target.mBuyOrderNoTv = null;
        target.mBuyOrderCreateTimeTv = null;
        target.mBuyOrderCreateTimeTitleTv = null;
        target.mBuyOrderPayTimeTitleTv = null;
        target.mBuyOrderPayTimeTv = null;
        target.mKeepPayBtn = null;
        target.mExpressInfoLayout = null;
        target.mBillDetailsProductItemView = null;
        target.mTipDataLoadLayout = null;

        // Clearing the target last is what makes any later unbind call throw.
        this.target = null;
    }
}
