/*
 * Looks up each view of the order confirmation screen by resource id in the inflated layout and
 * stores it in a field of the target fragment, then clears them all on unbind. The views cover the
 * title bar, the express and self-pickup checkboxes, price totals, the delivery and pickup address
 * blocks, a data-load tip, and the sale, integral and bounty settlement rows. The constructor must
 * run on the inflated layout before the fragment reads these fields. Unbind comes last, may run
 * only once, and leaves every field null.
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
import com.garsavo.histreet.views.widgets.HistreetScrollView;

public class FragmentConfirmOrder_ViewBinding<T extends FragmentConfirmOrder> implements Unbinder {
  protected T target;

  /**
   * The constructor fails fast. The first missing id, or a view that is not of the requested
   * class, throws IllegalStateException naming the field from its quoted description, and the
   * fields after it stay unassigned.
   */
  public FragmentConfirmOrder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    // The back button field is bound to an id with a different name, so search by id, not by field
    // name, when changing the layout.
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTipWarnMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_tip_warn_msg, "field 'mTipWarnMsgTv'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", HistreetScrollView.class);
    // The express and self-pickup checkboxes are bound separately, and nothing in this binding
    // links their checked states.
    target.mExpressCb = Utils.findRequiredViewAsType(source, R.id.cb_express, "field 'mExpressCb'", CheckBox.class);
    target.mSelfCb = Utils.findRequiredViewAsType(source, R.id.cb_self, "field 'mSelfCb'", CheckBox.class);
    target.mExpressPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_express_price_title, "field 'mExpressPriceTitleTv'", TextView.class);
    target.mExpressPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_express_price_value, "field 'mExpressPriceTv'", TextView.class);
    target.mSelectSaleTv = Utils.findRequiredViewAsType(source, R.id.tv_select_sale, "field 'mSelectSaleTv'", TextView.class);
    target.mSubmitOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_submit_order, "field 'mSubmitOrderTv'", TextView.class);
    target.mCountPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_count_price, "field 'mCountPriceTv'", TextView.class);
    target.mCountSalePriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_count_sale_price_title, "field 'mCountSalePriceTitleTv'", TextView.class);
    target.mCountSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_count_sale_price, "field 'mCountSalePriceTv'", TextView.class);
    // Include containers are found as plain View, so the fragment gets only generic View methods
    // such as visibility without a cast. Their inner text views are bound separately from the same
    // source.
    target.mDistributionLayout = Utils.findRequiredView(source, R.id.include_distribution_layout, "field 'mDistributionLayout'");
    target.mExpressLayoutView = Utils.findRequiredView(source, R.id.include_express_layout, "field 'mExpressLayoutView'");
    target.mAddressNameTv = Utils.findRequiredViewAsType(source, R.id.tv_address_name, "field 'mAddressNameTv'", TextView.class);
    target.mAddressPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_address_phone, "field 'mAddressPhoneTv'", TextView.class);
    target.mAddressValueTv = Utils.findRequiredViewAsType(source, R.id.tv_address_value, "field 'mAddressValueTv'", TextView.class);
    target.mSelectAddressBtn = Utils.findRequiredViewAsType(source, R.id.btn_select_address, "field 'mSelectAddressBtn'", Button.class);
    target.mSelfExpressLayoutView = Utils.findRequiredView(source, R.id.include_self_express_layout, "field 'mSelfExpressLayoutView'");
    // Lookups search the whole source tree, so views inside included layouts are found directly.
    // An id repeated in two includes would resolve to whichever match the search hits first.
    target.mSelfExpressTv = Utils.findRequiredViewAsType(source, R.id.tv_self_express_title, "field 'mSelfExpressTv'", TextView.class);
    target.mSelfAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_self_address_value, "field 'mSelfAddressTv'", TextView.class);
    target.mBottomAddressView = Utils.findRequiredView(source, R.id.flayout_bottom_address_info, "field 'mBottomAddressView'");
    target.mSelectAddressNameOrSelfTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_select_address_name_or_self_title, "field 'mSelectAddressNameOrSelfTitleTv'", TextView.class);
    target.mSelectPayAddressPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_select_pay_address_phone, "field 'mSelectPayAddressPhoneTv'", TextView.class);
    target.mSelectPayAddressValueTv = Utils.findRequiredViewAsType(source, R.id.tv_select_pay_address_value, "field 'mSelectPayAddressValueTv'", TextView.class);
    target.mIncludeExpressPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_include_express_price_title, "field 'mIncludeExpressPriceTv'", TextView.class);
    target.mDataLoadTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mDataLoadTipView'");
    target.mTipMsgTv = Utils.findRequiredViewAsType(source, R.id.data_load_tv, "field 'mTipMsgTv'", TextView.class);
    target.mSaleSettlementUseView = Utils.findRequiredView(source, R.id.include_sale_settlement_use_layout, "field 'mSaleSettlementUseView'");
    target.mIntegralSettlementUseView = Utils.findRequiredView(source, R.id.include_integral_settlement_use_layout, "field 'mIntegralSettlementUseView'");
    // The integral row's count text, cash text and checkbox are bound as three independent fields
    // next to their container above.
    target.mIntegralUserNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_integral_use_number, "field 'mIntegralUserNumberTv'", TextView.class);
    target.mIntegralCashTv = Utils.findRequiredViewAsType(source, R.id.tv_integral_cash, "field 'mIntegralCashTv'", TextView.class);
    target.mIntegralUserCb = Utils.findRequiredViewAsType(source, R.id.cb_integral_use, "field 'mIntegralUserCb'", CheckBox.class);
    target.mBountySettlementUseView = Utils.findRequiredView(source, R.id.include_bounty_settlement_use_layout, "field 'mBountySettlementUseView'");
    // mBountyUseNumberTv is bound to tv_bounty_cash, so renaming either side in the layout has to
    // keep this pairing.
    target.mBountyUseNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_cash, "field 'mBountyUseNumberTv'", TextView.class);
    target.mBountyUserCb = Utils.findRequiredViewAsType(source, R.id.cb_bounty_use, "field 'mBountyUserCb'", CheckBox.class);
    // The bounty to be earned has its own include and value text, apart from the bounty settlement
    // row above.
    target.mGetBountyView = Utils.findRequiredView(source, R.id.include_item_order_bounty, "field 'mGetBountyView'");
    target.mGetBountyValueTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_value, "field 'mGetBountyValueTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A cleared binding has a null target, so a second unbind stops here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the fragment's references to the views so they can be collected
    // once the view tree is gone. Any read of these fields afterwards returns null.
    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mTipWarnMsgTv = null;
    target.mScrollView = null;
    target.mExpressCb = null;
    target.mSelfCb = null;
    target.mExpressPriceTitleTv = null;
    target.mExpressPriceTv = null;
    target.mSelectSaleTv = null;
    target.mSubmitOrderTv = null;
    target.mCountPriceTv = null;
    target.mCountSalePriceTitleTv = null;
    target.mCountSalePriceTv = null;
    target.mDistributionLayout = null;
    target.mExpressLayoutView = null;
    target.mAddressNameTv = null;
    target.mAddressPhoneTv = null;
    target.mAddressValueTv = null;
    target.mSelectAddressBtn = null;
    target.mSelfExpressLayoutView = null;
    target.mSelfExpressTv = null;
    target.mSelfAddressTv = null;
    target.mBottomAddressView = null;
    target.mSelectAddressNameOrSelfTitleTv = null;
    target.mSelectPayAddressPhoneTv = null;
    target.mSelectPayAddressValueTv = null;
    target.mIncludeExpressPriceTv = null;
    target.mDataLoadTipView = null;
    target.mTipMsgTv = null;
    target.mSaleSettlementUseView = null;
    target.mIntegralSettlementUseView = null;
    target.mIntegralUserNumberTv = null;
    target.mIntegralCashTv = null;
    target.mIntegralUserCb = null;
    target.mBountySettlementUseView = null;
    target.mBountyUseNumberTv = null;
    target.mBountyUserCb = null;
    target.mGetBountyView = null;
    target.mGetBountyValueTv = null;

    // The target is released last, marking the binding as used. A new bound field needs a matching
    // line both in the constructor and in this list.
    this.target = null;
  }
}
