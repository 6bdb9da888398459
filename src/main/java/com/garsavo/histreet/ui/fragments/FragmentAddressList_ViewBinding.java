/*
 * Connects FragmentAddressList's six view fields to views found by id under the given root view,
 * and sets them back to null on unbind. The constructor fails if any id is missing or has the
 * wrong type, and unbind can run only once per binding.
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

public class FragmentAddressList_ViewBinding<T extends FragmentAddressList> implements Unbinder {
  protected T target;

  public FragmentAddressList_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or of the wrong class, and the quoted
    // field name goes into the error message.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTipNotAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_not_address_tip, "field 'mTipNotAddressTv'", TextView.class);
    target.mAddAddressTv = Utils.findRequiredViewAsType(source, R.id.tv_add_address, "field 'mAddAddressTv'", TextView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_address_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mHiStreetRecyclerView = Utils.findRequiredViewAsType(source, R.id.rcy_address_list, "field 'mHiStreetRecyclerView'", HiStreetRecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mTipNotAddressTv = null;
    target.mAddAddressTv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mHiStreetRecyclerView = null;

    // Dropping the reference makes any later unbind call fail instead of clearing the fields
    // again.
    this.target = null;
  }
}
