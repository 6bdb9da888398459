/*
 * Fills the reply comment list fragment's tip view, recycler and refresh layout from the inflated
 * layout; ButterKnife throws when a required id is absent or of the wrong type. unbind nulls all
 * three fields and then drops the target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentReplyCommentList_ViewBinding<T extends FragmentReplyCommentList> implements Unbinder {
  protected T target;

  public FragmentReplyCommentList_ViewBinding(T target, View source) {
    this.target = target;

    target.mTipView = Utils.findRequiredView(source, R.id.include_comment_list_tip_layout, "field 'mTipView'");
    target.mReplyCommentRcy = Utils.findRequiredViewAsType(source, R.id.rcy_comment_list, "field 'mReplyCommentRcy'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_comment_list_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipView = null;
    target.mReplyCommentRcy = null;
    target.mVpSwipeRefreshLayout = null;

    this.target = null;
  }
}
