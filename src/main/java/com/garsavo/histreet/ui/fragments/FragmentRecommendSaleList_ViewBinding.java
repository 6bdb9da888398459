/*
 * Fills mRecommendSaleRv of FragmentRecommendSaleList from the inflated root view and sets it back
 * to null on unbind, which may run only once per binding.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentRecommendSaleList_ViewBinding<T extends FragmentRecommendSaleList> implements Unbinder {
  protected T target;

  public FragmentRecommendSaleList_ViewBinding(T target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or is not a HiStreetRecyclerView.
    target.mRecommendSaleRv = Utils.findRequiredViewAsType(source, R.id.rv_recomment_sale_list, "field 'mRecommendSaleRv'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecommendSaleRv = null;

    this.target = null;
  }
}
