/*
 * Binds the price, title and validity text views and the receive button of a coupon view holder,
 * and later releases them. Each lookup in the constructor is required and typed, so a layout that
 * lacks one of these ids, or uses another widget type for the button, fails as soon as the holder
 * is bound. unbind clears all four fields and then the target, so calling it twice throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductSaleReceiverListRecyclerAdapter$ProductSaleViewHolder_ViewBinding<T extends ProductSaleReceiverListRecyclerAdapter.ProductSaleViewHolder> implements Unbinder {
  protected T target;

  public ProductSaleReceiverListRecyclerAdapter$ProductSaleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_sale_price, "field 'mSalePriceTv'", TextView.class);
    target.mSaleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_sale_title, "field 'mSaleTitleTv'", TextView.class);
    target.mSaleValidityValueTv = Utils.findRequiredViewAsType(source, R.id.tv_product_sale_validity_value, "field 'mSaleValidityValueTv'", TextView.class);
    target.mReceiverSaleBtn = Utils.findRequiredViewAsType(source, R.id.btn_receiver_product_sale, "field 'mReceiverSaleBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSalePriceTv = null;
    target.mSaleTitleTv = null;
    target.mSaleValidityValueTv = null;
    target.mReceiverSaleBtn = null;

    this.target = null;
  }
}
