/*
 * Binds the order-state holder's single horizontal scroll layout by id through ButterKnife, and
 * unbind clears that field and the target again.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.OrderStateHorizontalScrollLayout;

public class MeRecyclerAdapter$OrderStateViewHolder_ViewBinding<T extends MeRecyclerAdapter.OrderStateViewHolder> implements Unbinder {
  protected T target;

  public MeRecyclerAdapter$OrderStateViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mOrderStateHorizontalScrollLayout = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_layout_order_state, "field 'mOrderStateHorizontalScrollLayout'", OrderStateHorizontalScrollLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderStateHorizontalScrollLayout = null;

    this.target = null;
  }
}
