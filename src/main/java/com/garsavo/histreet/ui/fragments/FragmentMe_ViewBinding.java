/*
 * Connects FragmentMe's five annotated view fields to views in the inflated layout: the
 * constructor looks up each id, requires the view to exist and be of the expected type, and
 * assigns it to the target; unbind then sets those fields back to null.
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

public class FragmentMe_ViewBinding<T extends FragmentMe> implements Unbinder {
  protected T bindingTarget;

  public FragmentMe_ViewBinding(T target, View source) {
    this.bindingTarget = target;

    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_fragment_me, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mFragmentMeRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_me, "field 'mFragmentMeRv'", HiStreetRecyclerView.class);
    target.mAddFriendImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_add_friend, "field 'mAddFriendImgBtn'", ImageButton.class);
    target.mScannImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_scann, "field 'mScannImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_layout_title, "field 'mTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.bindingTarget;
    // Clearing bindingTarget at the end makes a second unbind call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVpSwipeRefreshLayout = null;
    target.mFragmentMeRv = null;
    target.mAddFriendImgBtn = null;
    target.mScannImgBtn = null;
    target.mTitleTv = null;

    this.bindingTarget = null;
  }
}
