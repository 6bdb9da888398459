/*
 * Sets the recyclerView field of the target fragment from the source view by id, and clears both
 * that field and the stored target on unbind.
 */
package com.garsavo.histreet.test;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.garsavo.histreet.R;

public class PageCouponFragment_ViewBinding<T extends PageCouponFragment> implements Unbinder {
  protected T target;

  public PageCouponFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails with an exception if the view is missing or is not a RecyclerView.
    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.recyclerview_coupon_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recyclerView = null;

    this.target = null;
  }
}
