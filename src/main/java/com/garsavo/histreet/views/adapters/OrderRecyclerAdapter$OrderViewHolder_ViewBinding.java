/*
 * Wires each view field of an OrderRecyclerAdapter.OrderViewHolder to its child view in an
 * inflated order item, and later clears those fields. The constructor finds each id under the
 * source view and casts it to the field's widget type. unbind then nulls the same ten fields and
 * drops its own reference to the holder, so each binding can be released only once.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class OrderRecyclerAdapter$OrderViewHolder_ViewBinding<T extends OrderRecyclerAdapter.OrderViewHolder> implements Unbinder {
  /**
   * Holds the holder whose fields were filled; it stays non-null until unbind runs.
   */
  protected T target;

  /**
   * Each lookup is required: findRequiredViewAsType fails if the id is absent under source or the
   * view has another class, and it names the quoted field in its message.
   */
  public OrderRecyclerAdapter$OrderViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mOrderNumberValueTv = Utils.findRequiredViewAsType(source, R.id.tv_order_number_value, "field 'mOrderNumberValueTv'", TextView.class);
    target.mOrderCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time_value, "field 'mOrderCreateTimeTv'", TextView.class);
    target.mProductTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_title, "field 'mProductTitleTv'", TextView.class);
    target.mProductPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_price, "field 'mProductPriceTv'", TextView.class);
    target.mProductSpecTv = Utils.findRequiredViewAsType(source, R.id.tv_product_spec, "field 'mProductSpecTv'", TextView.class);
    target.mProductNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_product_number, "field 'mProductNumberTv'", TextView.class);
    target.mOrderStateTv = Utils.findRequiredViewAsType(source, R.id.tv_order_state_value, "field 'mOrderStateTv'", TextView.class);
    target.mOrderProductCoverImg = Utils.findRequiredViewAsType(source, R.id.img_order_cover, "field 'mOrderProductCoverImg'", ImageView.class);
    target.mCateOrderDetailsBtn = Utils.findRequiredViewAsType(source, R.id.btn_cat_order_details, "field 'mCateOrderDetailsBtn'", Button.class);
    target.mProductLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_product_layout, "field 'mProductLayout'", RelativeLayout.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderNumberValueTv = null;
    target.mOrderCreateTimeTv = null;
    target.mProductTitleTv = null;
    target.mProductPriceTv = null;
    target.mProductSpecTv = null;
    target.mProductNumberTv = null;
    target.mOrderStateTv = null;
    target.mOrderProductCoverImg = null;
    target.mCateOrderDetailsBtn = null;
    target.mProductLayout = null;

    // Clearing target last is what makes the check above reject every later call.
    this.target = null;
  }
}
