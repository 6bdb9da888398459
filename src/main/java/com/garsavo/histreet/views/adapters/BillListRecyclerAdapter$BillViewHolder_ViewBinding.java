/*
 * Looks up each of the seven views of a bill row by id in the given source view and stores them
 * into the matching fields of the bill view holder, then clears those fields again on unbind. The
 * constructor does all lookups at once, and each one is required, so a missing id or a view of the
 * wrong type throws with the quoted field name in its message. unbind may run once per binding: it
 * nulls the fields and the target, and a second call throws IllegalStateException.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.BillProductItemView;

public class BillListRecyclerAdapter$BillViewHolder_ViewBinding<T extends BillListRecyclerAdapter.BillViewHolder> implements Unbinder {
  /**
   * Set only between construction and unbind; once unbind has run it is null, which is what the
   * null check there detects.
   */
  protected T target;

  public BillListRecyclerAdapter$BillViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mBuyChannelIconImg = Utils.findRequiredViewAsType(source, R.id.img_buy_channel, "field 'mBuyChannelIconImg'", ImageView.class);
    target.mPayStateNameTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_state_name, "field 'mPayStateNameTv'", TextView.class);
    target.mBillProductItemView = Utils.findRequiredViewAsType(source, R.id.bill_product_item_view, "field 'mBillProductItemView'", BillProductItemView.class);
    target.mBillPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_bill_price, "field 'mBillPriceTv'", TextView.class);
    target.mBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line, "field 'mBottomLineTv'", TextView.class);
    target.mRetryPayBtn = Utils.findRequiredViewAsType(source, R.id.btn_retry_pay, "field 'mRetryPayBtn'", Button.class);
    target.mRetryCancelBillBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_bill, "field 'mRetryCancelBillBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBuyChannelIconImg = null;
    target.mPayStateNameTv = null;
    target.mBillProductItemView = null;
    target.mBillPriceTv = null;
    target.mBottomLineTv = null;
    target.mRetryPayBtn = null;
    target.mRetryCancelBillBtn = null;

    // Clearing the target is what makes a repeated unbind fail fast instead of silently doing
    // nothing.
    this.target = null;
  }
}
