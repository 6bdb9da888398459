/*
 * Binds the nearby-sale view holder's two text views from its item view and later releases them.
 * The constructor fills the holder's fields through required, typed lookups, so binding fails if
 * the layout lacks either id. unbind nulls both fields and may run only once per binding.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductListRecyclerAdapter$SaleIndexNearbyViewHolder_ViewBinding<T extends ProductListRecyclerAdapter.SaleIndexNearbyViewHolder> implements Unbinder {
  protected T target;

  public ProductListRecyclerAdapter$SaleIndexNearbyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mNearbyTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_nearby_title, "field 'mNearbyTitleTv'", TextView.class);
    target.mNearbyMallName = Utils.findRequiredViewAsType(source, R.id.tv_nearby_mall_name, "field 'mNearbyMallName'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mNearbyTitleTv = null;
    target.mNearbyMallName = null;

    this.target = null;
  }
}
