/*
 * Binds the seven view fields of FragmentBountyDeductibleRecord from an inflated layout and clears
 * them again, in ButterKnife's binding pattern. The constructor looks up each id with
 * Utils.findRequiredView or findRequiredViewAsType, which throw when a view is missing or has the
 * wrong type. unbind nulls the fields and then the target, so a second call throws
 * IllegalStateException.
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

public class FragmentBountyDeductibleRecord_ViewBinding<T extends FragmentBountyDeductibleRecord> implements Unbinder {
  protected T target;

  public FragmentBountyDeductibleRecord_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'mBackImgBtn'", ImageButton.class);
    target.mScanImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_scann, "field 'mScanImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_msg, "field 'mTitleTv'", TextView.class);
    target.mSplitLineBottomTv = Utils.findRequiredViewAsType(source, R.id.tv_split_line_bottom, "field 'mSplitLineBottomTv'", TextView.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mNextBtn'", Button.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_bounty_deductible_record, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    // mTipView is bound as a plain View, so the included layout's root can be of any type.
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImgBtn = null;
    target.mScanImgBtn = null;
    target.mTitleTv = null;
    target.mSplitLineBottomTv = null;
    target.mNextBtn = null;
    target.mVpSwipeRefreshLayout = null;
    target.mTipView = null;

    // Clearing the target marks this binding as used up.
    this.target = null;
  }
}
