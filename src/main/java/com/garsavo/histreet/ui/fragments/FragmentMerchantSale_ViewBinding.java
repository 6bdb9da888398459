/*
 * Looks up a refresh layout and a recycler view by id under a root view, stores them in the
 * merchant-sale fragment's fields, and clears them again in unbind, which works once per binding.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentMerchantSale_ViewBinding<T extends FragmentMerchantSale> implements Unbinder {
  protected T target;

  /**
   * Both lookups use ButterKnife's required variant, so a missing id or a view of another class
   * fails here instead of leaving a null field.
   */
  public FragmentMerchantSale_ViewBinding(T target, View source) {
    this.target = target;

    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_merchant_sale, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mMerchantSaleRecylerView = Utils.findRequiredViewAsType(source, R.id.rcy_merchant_sale, "field 'mMerchantSaleRecylerView'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpSwipeRefreshLayout = null;
    target.mMerchantSaleRecylerView = null;

    this.target = null;
  }
}
