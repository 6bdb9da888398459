/*
 * Looks up the twenty-four views of the pay layout by id, assigns them to FragmentPay's fields,
 * and clears them all again on unbind. The constructor does the binding and unbind undoes it.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.RoundImageView;

public class FragmentPay_ViewBinding<T extends FragmentPay> implements Unbinder {
  protected T target;

  public FragmentPay_ViewBinding(T target, View source) {
    // The target is kept so that unbind can clear the same object's fields later.
    this.target = target;

    // Each typed lookup throws if the id is missing from source or the view is not of the given
    // class, and the message names the field concerned.
    target.mConfirmPayBtn = Utils.findRequiredViewAsType(source, R.id.btn_confirm_pay, "field 'mConfirmPayBtn'", Button.class);
    target.mPayPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mPayPriceTv'", TextView.class);
    target.mPayCountDownTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_count_down, "field 'mPayCountDownTv'", TextView.class);
    // Both payment choices are bound as CheckBox views, not radio buttons.
    target.mAlipayRbtn = Utils.findRequiredViewAsType(source, R.id.cb_alipay, "field 'mAlipayRbtn'", CheckBox.class);
    target.mWxPayRbtn = Utils.findRequiredViewAsType(source, R.id.cb_wx_pay, "field 'mWxPayRbtn'", CheckBox.class);
    target.mWxPayLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_wx_pay_layout, "field 'mWxPayLayout'", RelativeLayout.class);
    // The field mAliPayLayout is bound to rlayout_pay_layout, and mProductPriceTv below is bound
    // to tv_pay_amount, so a field's id can differ from its name.
    target.mAliPayLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_pay_layout, "field 'mAliPayLayout'", RelativeLayout.class);
    target.mProductLogoImg = Utils.findRequiredViewAsType(source, R.id.img_order_logo, "field 'mProductLogoImg'", ImageView.class);
    target.mProductPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_amount, "field 'mProductPriceTv'", TextView.class);
    target.mShopNameTv = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'mShopNameTv'", TextView.class);
    target.mSpecSurplusNoTv = Utils.findRequiredViewAsType(source, R.id.tv_product_spec_surplus_no, "field 'mSpecSurplusNoTv'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mTitleBgTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_title_bg, "field 'mTitleBgTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mMerchantNameTv = Utils.findRequiredViewAsType(source, R.id.tv_merchant_name, "field 'mMerchantNameTv'", TextView.class);
    // The merchant logo must be the RoundImageView widget, so a plain ImageView at this id would
    // fail the cast.
    target.mMerchantLogoImg = Utils.findRequiredViewAsType(source, R.id.img_merchant_logo, "field 'mMerchantLogoImg'", RoundImageView.class);
    target.mProductSpectTv = Utils.findRequiredViewAsType(source, R.id.tv_product_spec, "field 'mProductSpectTv'", TextView.class);
    target.mProductNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_product_number, "field 'mProductNumberTv'", TextView.class);
    target.mProductSpecLayout = Utils.findRequiredViewAsType(source, R.id.flayout_pay_product_spec_layout, "field 'mProductSpecLayout'", FrameLayout.class);
    // The included sale layout and the loading layout are bound as plain View with no cast, so any
    // view type at those ids is accepted.
    target.mSelectSaleView = Utils.findRequiredView(source, R.id.include_select_sale_layout, "field 'mSelectSaleView'");
    target.mUseSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_use_sale_price, "field 'mUseSalePriceTv'", TextView.class);
    target.mUseSaleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_use_sale_title, "field 'mUseSaleTitleTv'", TextView.class);
    target.mTipLoadView = Utils.findRequiredView(source, R.id.include_pay_load_layout, "field 'mTipLoadView'");
  }

  @Override
  public void unbind() {
    // Calling unbind twice throws, because the first call clears target at its end.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Every bound field is set back to null so the fragment keeps no views after unbinding.
    target.mConfirmPayBtn = null;
    target.mPayPriceTv = null;
    target.mPayCountDownTv = null;
    target.mAlipayRbtn = null;
    target.mWxPayRbtn = null;
    target.mWxPayLayout = null;
    target.mAliPayLayout = null;
    target.mProductLogoImg = null;
    target.mProductPriceTv = null;
    target.mShopNameTv = null;
    target.mSpecSurplusNoTv = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mTitleBgTv = null;
    target.mNextBtn = null;
    target.mMerchantNameTv = null;
    target.mMerchantLogoImg = null;
    target.mProductSpectTv = null;
    target.mProductNumberTv = null;
    target.mProductSpecLayout = null;
    target.mSelectSaleView = null;
    target.mUseSalePriceTv = null;
    target.mUseSaleTitleTv = null;
    target.mTipLoadView = null;

    // Clearing target marks this binding as used up for the check at the top of unbind.
    this.target = null;
  }
}
