/*
 * Binds the fragment's three view fields by id from the inflated root, with Butter Knife's
 * required-view lookups raising an error when a view is missing or of the wrong type; unbind
 * clears the same fields.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentChoiceArticle_ViewBinding<T extends FragmentChoiceArticle> implements Unbinder {
  protected T target;

  public FragmentChoiceArticle_ViewBinding(T target, View source) {
    this.target = target;

    target.mTipView = Utils.findRequiredView(source, R.id.include_tip_layout, "field 'mTipView'");
    target.mMicroTripRv = Utils.findRequiredViewAsType(source, R.id.recycler_pull_list, "field 'mMicroTripRv'", HiStreetRecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_layout, "field 'mSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already cleared and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipView = null;
    target.mMicroTripRv = null;
    target.mSwipeRefreshLayout = null;

    this.target = null;
  }
}
