/*
 * Connects a FragmentLikeList's recycler view, refresh layout and tip view to the views with
 * matching ids inside a given root view, and later clears them. unbind nulls all three fields and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentLikeList_ViewBinding<T extends FragmentLikeList> implements Unbinder {
  protected T target;

  public FragmentLikeList_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the root view lacks this id or the view found has another type; the quoted text
    // names the field in the error.
    target.mReplyCommentRcy = Utils.findRequiredViewAsType(source, R.id.rcy_comment_list, "field 'mReplyCommentRcy'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_comment_list_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mTipView = Utils.findRequiredView(source, R.id.include_comment_list_tip_layout, "field 'mTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReplyCommentRcy = null;
    target.mVpSwipeRefreshLayout = null;
    target.mTipView = null;

    this.target = null;
  }
}
