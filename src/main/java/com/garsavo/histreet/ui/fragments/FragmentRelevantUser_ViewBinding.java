/*
 * Fills the two view fields of a FragmentRelevantUser, the recycler and the swipe-refresh layout,
 * from the inflated layout. ButterKnife throws when either id is absent or has the wrong type.
 * unbind nulls both fields and the target, and a null target makes a second unbind throw.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentRelevantUser_ViewBinding<T extends FragmentRelevantUser> implements Unbinder {
  protected T target;

  public FragmentRelevantUser_ViewBinding(T target, View source) {
    this.target = target;

    target.mRelevantUserRv = Utils.findRequiredViewAsType(source, R.id.rv_relevant_user, "field 'mRelevantUserRv'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_relevant_user, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRelevantUserRv = null;
    target.mVpSwipeRefreshLayout = null;

    this.target = null;
  }
}
