/*
 * Binds the add-friend screen's header, search box, refresh layout, result list and tip view from
 * a source view into the target fragment's fields. It also wires the search button to
 * doSearchFriend through a debouncing click listener. unbind nulls those fields, detaches the
 * listener and drops the target; a second call throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentAddFriend_ViewBinding<T extends FragmentAddFriend> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View searchFriendView;

  public FragmentAddFriend_ViewBinding(final T target, View source) {
    this.target = target;

    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mSearchFriendEdt = Utils.findRequiredViewAsType(source, R.id.edt_search_friend, "field 'mSearchFriendEdt'", EditText.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_add_friend_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mAddFriendRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_add_friend, "field 'mAddFriendRecyclerView'", HiStreetRecyclerView.class);
    target.mTipView = Utils.findRequiredView(source, R.id.include_tip_load_add_friend_layout, "field 'mTipView'");
    // The description names the method, so a missing button fails with that text.
    searchFriendView = Utils.findRequiredView(source, R.id.btn_search_friend, "method 'doSearchFriend'");
    // ButterKnife's debouncing listener drops further clicks until the next frame, so a double tap
    // starts one search.
    searchFriendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearchFriend();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mNextBtn = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mSearchFriendEdt = null;
    target.mVpSwipeRefreshLayout = null;
    target.mAddFriendRecyclerView = null;
    target.mTipView = null;

    // Detaching the listener ends its reference to the target fragment.
    searchFriendView.setOnClickListener(null);
    searchFriendView = null;

    // Clearing the target last arms the guard above for any repeat call.
    this.target = null;
  }
}
