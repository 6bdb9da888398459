/*
 * Binds a bill row's views to the fields of an OrderListRecyclerAdapter.BillViewHolder and
 * releases them again. The constructor finds the channel icon, pay-state text, product item view,
 * price text, bottom line and retry-pay button by resource id under the given source view. unbind
 * nulls the same six fields and clears the holder reference.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.OrderProductItemView;

public class OrderListRecyclerAdapter$BillViewHolder_ViewBinding<T extends OrderListRecyclerAdapter.BillViewHolder> implements Unbinder {
  protected T target;

  public OrderListRecyclerAdapter$BillViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, so a row layout without one of
    // these ids fails at construction.
    target.mBuyChannelIconImg = Utils.findRequiredViewAsType(source, R.id.img_buy_channel, "field 'mBuyChannelIconImg'", ImageView.class);
    target.mPayStateNameTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_state_name, "field 'mPayStateNameTv'", TextView.class);
    target.mBillProductItemView = Utils.findRequiredViewAsType(source, R.id.bill_product_item_view, "field 'mBillProductItemView'", OrderProductItemView.class);
    target.mBillPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_bill_price, "field 'mBillPriceTv'", TextView.class);
    target.mBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_bottom_line, "field 'mBottomLineTv'", TextView.class);
    target.mRetryPayBtn = Utils.findRequiredViewAsType(source, R.id.btn_retry_pay, "field 'mRetryPayBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The holder reference is nulled last, so calling unbind twice throws here on the second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mBuyChannelIconImg = null;
    target.mPayStateNameTv = null;
    target.mBillProductItemView = null;
    target.mBillPriceTv = null;
    target.mBottomLineTv = null;
    target.mRetryPayBtn = null;

    this.target = null;
  }
}
