/*
 * Looks up the eleven views of the pay-state layout by id, assigns them to FragmentPayState's
 * fields, and clears those fields again on unbind.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentPayState_ViewBinding<T extends FragmentPayState> implements Unbinder {
  protected T target;

  /**
   * Each lookup searches source for the id and casts the view to the given class. A missing view
   * or a wrong type throws, naming the field in the message.
   */
  public FragmentPayState_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mOrderTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_title, "field 'mOrderTitleTv'", TextView.class);
    target.mPayPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'mPayPriceTv'", TextView.class);
    target.mCatOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_cat_order, "field 'mCatOrderTv'", TextView.class);
    target.mBackHomeTv = Utils.findRequiredViewAsType(source, R.id.tv_back_home, "field 'mBackHomeTv'", TextView.class);
    target.mOrderNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_order_value, "field 'mOrderNumberTv'", TextView.class);
    target.mRetryPayBtn = Utils.findRequiredViewAsType(source, R.id.btn_retry_pay, "field 'mRetryPayBtn'", Button.class);
    target.mTipFailedMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_tip_failed_msg, "field 'mTipFailedMsgTv'", TextView.class);
    target.mGetBountyTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_order_get_bounty_title, "field 'mGetBountyTitleTv'", TextView.class);
    target.mGetBountyValueTv = Utils.findRequiredViewAsType(source, R.id.tv_order_get_bounty_value, "field 'mGetBountyValueTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field leaves the fragment holding no reference to the old views.
    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mOrderTitleTv = null;
    target.mPayPriceTv = null;
    target.mCatOrderTv = null;
    target.mBackHomeTv = null;
    target.mOrderNumberTv = null;
    target.mRetryPayBtn = null;
    target.mTipFailedMsgTv = null;
    target.mGetBountyTitleTv = null;
    target.mGetBountyValueTv = null;

    this.target = null;
  }
}
