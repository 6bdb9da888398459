/*
 * Butter Knife binding for FragmentPrivaterMsgFansList: the constructor finds eight views in
 * source by id and stores them in the target's fields. It attaches no listeners, since the
 * fragment sets its own in initViews. unbind sets the same eight fields to null and throws
 * IllegalStateException when called a second time.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentPrivaterMsgFansList_ViewBinding<T extends FragmentPrivaterMsgFansList> implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  public FragmentPrivaterMsgFansList_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type; the quoted text
    // names the field in that error.
    target.mAddFriendImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_scann, "field 'mAddFriendImgBtn'", ImageButton.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mFansCountTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_fans_count, "field 'mFansCountTv'", TextView.class);
    target.mFansRv = Utils.findRequiredViewAsType(source, R.id.rv_fragment_fans, "field 'mFansRv'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_fragment_fans, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    // mTipView is a plain View, so no type is given.
    target.mTipView = Utils.findRequiredView(source, R.id.include_tip_load_fans, "field 'mTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddFriendImgBtn = null;
    target.mNextBtn = null;
    target.mBackBtn = null;
    target.mTitleTv = null;
    target.mFansCountTv = null;
    target.mFansRv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mTipView = null;

    // With target cleared, this binding keeps no reference to the fragment.
    this.target = null;
  }
}
