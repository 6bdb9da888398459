/*
 * Binds the eight view fields of FragmentFans to views found by id in a source view, and clears
 * them on unbind. The constructor looks up each id with findRequiredViewAsType or
 * findRequiredView. These calls fail when a view is missing or has the wrong type, and the
 * field-name strings appear in that failure message. unbind nulls every field and then the target,
 * so a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentFans_ViewBinding<T extends FragmentFans> implements Unbinder {
  protected T target;

  public FragmentFans_ViewBinding(T target, View source) {
    this.target = target;

    target.mAddFriendImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_scann, "field 'mAddFriendImgBtn'", ImageButton.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mBackBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mTitleBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line_bottom, "field 'mTitleBottomLineTv'", TextView.class);
    target.mFansCountTv = Utils.findRequiredViewAsType(source, R.id.tv_fragment_fans_count, "field 'mFansCountTv'", TextView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_fragment_fans, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    // mTipView is bound as a plain View, so no type check applies to it.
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
    target.mTitleBottomLineTv = null;
    target.mFansCountTv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mTipView = null;

    this.target = null;
  }
}
