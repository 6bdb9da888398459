/*
 * Butter Knife view binding for FragmentIntegral. The constructor looks up each required view in
 * source by id, casts it to the field's type and stores it on target; unbind nulls those fields
 * and the target reference.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;

public class FragmentIntegral_ViewBinding<T extends FragmentIntegral> implements Unbinder {
  protected T target;

  public FragmentIntegral_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or has another type; the quoted field
    // name goes into that error message.
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.img_back, "field 'mBackBtn'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mItemDateTv = Utils.findRequiredViewAsType(source, R.id.tv_consume_date_item, "field 'mItemDateTv'", TextView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_fragment_integral, "field 'mVpSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mIntegralRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_integral_list, "field 'mIntegralRv'", HiStreetRecyclerView.class);
    target.mIntegralTv = Utils.findRequiredViewAsType(source, R.id.tv_integral_count, "field 'mIntegralTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mItemDateTv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mIntegralRv = null;
    target.mIntegralTv = null;

    this.target = null;
  }
}
