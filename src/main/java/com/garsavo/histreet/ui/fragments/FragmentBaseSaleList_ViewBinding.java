/*
 * Binds the coupon list fragment's five view fields to views looked up by id under the inflated
 * root, and nulls them on unbind so the fragment drops its references to that layout.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

/**
 * Function: 优惠卷列表 ViewBinding.<br/>
 */
public class FragmentBaseSaleList_ViewBinding<T extends FragmentBaseSaleList> implements Unbinder {
  protected T target;

  /**
   * Each lookup is required, so a missing id or a view of the wrong class throws here; mTipView is
   * untyped and needs only the id.
   */
  public FragmentBaseSaleList_ViewBinding(T target, View source) {
    this.target = target;

    target.mSaleLv = Utils.findRequiredViewAsType(source, R.id.pull_refresh_sale_list, "field 'mSaleLv'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_fragment_sale_list, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mNotSaleImg = Utils.findRequiredViewAsType(source, R.id.img_not_sale, "field 'mNotSaleImg'", ImageView.class);
    target.mNotSaleTipMsgTv = Utils.findRequiredViewAsType(source, R.id.tv_not_sale_title, "field 'mNotSaleTipMsgTv'", TextView.class);
    target.mTipView = Utils.findRequiredView(source, R.id.include_tip_layout, "field 'mTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws because target is cleared at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSaleLv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mNotSaleImg = null;
    target.mNotSaleTipMsgTv = null;
    target.mTipView = null;

    this.target = null;
  }
}
