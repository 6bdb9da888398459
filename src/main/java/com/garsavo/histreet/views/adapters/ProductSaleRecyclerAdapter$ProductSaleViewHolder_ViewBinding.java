/*
 * Connects the four views of a coupon row to the fields of a ProductSaleViewHolder. The
 * constructor looks each view up by id in the row view, and unbind sets the fields back to null so
 * the holder no longer keeps the row's views.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductSaleRecyclerAdapter$ProductSaleViewHolder_ViewBinding<T extends ProductSaleRecyclerAdapter.ProductSaleViewHolder> implements Unbinder {
  protected T target;

  public ProductSaleRecyclerAdapter$ProductSaleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name is only used in the message of the exception thrown when the id is
    // missing or the view is of another type.
    target.mSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_receiver_product_sale, "field 'mSalePriceTv'", TextView.class);
    target.mSaleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_sale_title, "field 'mSaleTitleTv'", TextView.class);
    target.mSaleValidityValueTv = Utils.findRequiredViewAsType(source, R.id.tv_product_sale_validity_value, "field 'mSaleValidityValueTv'", TextView.class);
    target.mSelectSaleCb = Utils.findRequiredViewAsType(source, R.id.cb_sel_product, "field 'mSelectSaleCb'", CheckBox.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Unbind works once; after the first call target is null, so a second call ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSalePriceTv = null;
    target.mSaleTitleTv = null;
    target.mSaleValidityValueTv = null;
    target.mSelectSaleCb = null;

    this.target = null;
  }
}
