/*
 * Looks up the sixteen required views of the coupon details layout and writes them straight into
 * the annotated fields of FragmentSaleDetails. Those fields must stay non-private, since this
 * class assigns them directly. unbind sets all sixteen back to null and drops the target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.SaleStateTextView;

public class FragmentSaleDetails_ViewBinding<T extends FragmentSaleDetails> implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  protected T target;

  /**
   * Every lookup is required: a missing id or a view of another class fails here, with the quoted
   * field name in the message. The layout must therefore hold all sixteen ids.
   */
  public FragmentSaleDetails_ViewBinding(T target, View source) {
    this.target = target;

    target.mQRImg = Utils.findRequiredViewAsType(source, R.id.img_sale_qr, "field 'mQRImg'", ImageView.class);
    target.mSaleCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_qr_number, "field 'mSaleCodeTv'", TextView.class);
    target.mCatMoreBtn = Utils.findRequiredViewAsType(source, R.id.btn_cat_more, "field 'mCatMoreBtn'", Button.class);
    target.mSaleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_title, "field 'mSaleTitleTv'", TextView.class);
    target.mSaleEndTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_validity_end_time, "field 'mSaleEndTimeTv'", TextView.class);
    target.mSaleStartTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_validity_start_time, "field 'mSaleStartTimeTv'", TextView.class);
    target.mSaleSoldCountTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_details_state_title, "field 'mSaleSoldCountTv'", TextView.class);
    target.mSaleUseTipsLl = Utils.findRequiredViewAsType(source, R.id.llayout_sale_tip, "field 'mSaleUseTipsLl'", LinearLayout.class);
    target.mSaleStateTv = Utils.findRequiredViewAsType(source, R.id.tv_sale_state, "field 'mSaleStateTv'", SaleStateTextView.class);
    target.mSaleUseExplainLl = Utils.findRequiredViewAsType(source, R.id.llayout_sale_explain, "field 'mSaleUseExplainLl'", LinearLayout.class);
    target.mSaleMoreLlayout = Utils.findRequiredViewAsType(source, R.id.llayout_sale_introduction_details, "field 'mSaleMoreLlayout'", LinearLayout.class);
    target.mSaleUseMerchantLl = Utils.findRequiredViewAsType(source, R.id.llayout_sale_mearchan, "field 'mSaleUseMerchantLl'", LinearLayout.class);
    target.mSaleUseMerchantPhoneLl = Utils.findRequiredViewAsType(source, R.id.llayout_phone, "field 'mSaleUseMerchantPhoneLl'", LinearLayout.class);
    target.mSaleUseMerchantAddressLl = Utils.findRequiredViewAsType(source, R.id.llayout_address, "field 'mSaleUseMerchantAddressLl'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView_sale_details, "field 'mScrollView'", ScrollView.class);
    // mTipView is bound as a plain View, so its layout element may be of any view class.
    target.mTipView = Utils.findRequiredView(source, R.id.include_tip_layout, "field 'mTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mQRImg = null;
    target.mSaleCodeTv = null;
    target.mCatMoreBtn = null;
    target.mSaleTitleTv = null;
    target.mSaleEndTimeTv = null;
    target.mSaleStartTimeTv = null;
    target.mSaleSoldCountTv = null;
    target.mSaleUseTipsLl = null;
    target.mSaleStateTv = null;
    target.mSaleUseExplainLl = null;
    target.mSaleMoreLlayout = null;
    // After unbind, FragmentSaleDetails code that reads these fields, such as the null check on
    // mSaleUseMerchantLl in recyclerResource, sees null.
    target.mSaleUseMerchantLl = null;
    target.mSaleUseMerchantPhoneLl = null;
    target.mSaleUseMerchantAddressLl = null;
    target.mScrollView = null;
    target.mTipView = null;

    this.target = null;
  }
}
