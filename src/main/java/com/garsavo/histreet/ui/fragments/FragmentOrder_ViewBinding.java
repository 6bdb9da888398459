/*
 * Binds the order-list fragment's title, back button, count label, refresh layout, recycler view
 * and load-tip view to views looked up by id in the given root. Every lookup is required, so a
 * missing id or a wrong view class throws while binding. `unbind` nulls the same fields and the
 * target, so it may only be called once.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentOrder_ViewBinding<T extends FragmentOrder> implements Unbinder {
  protected T target;

  public FragmentOrder_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_comment, "field 'mTitleTv'", TextView.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_comment_back, "field 'mBackBtn'", ImageButton.class);
    target.mOrderUseCountTv = Utils.findRequiredViewAsType(source, R.id.tv_order_use_count_title, "field 'mOrderUseCountTv'", TextView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_order_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_order_list, "field 'mOrderRecyclerView'", HiStreetRecyclerView.class);
    // No cast is applied here, so the included tip layout is stored as a plain `View`.
    target.mTipLoadDataView = Utils.findRequiredView(source, R.id.include_tip_load_order_data, "field 'mTipLoadDataView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a repeated `unbind` call, which would otherwise null fields on a target that
    // was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackBtn = null;
    target.mOrderUseCountTv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mOrderRecyclerView = null;
    target.mTipLoadDataView = null;

    // Clearing the target is what makes the check above fire on a second call.
    this.target = null;
  }
}
