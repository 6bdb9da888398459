/*
 * Binds the main bounty fragment's views by id from the source view. These are the back button,
 * title, bounty amount text, swipe-refresh layout, tip layout, use button and the record and help
 * images. Every lookup is required and cast to the field's type. unbind sets the same fields and
 * the target back to null, after which another unbind throws.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.BountyTextView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentBounty_ViewBinding<T extends FragmentBounty> implements Unbinder {
  protected T target;

  public FragmentBounty_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    // The amount field is typed as BountyTextView, so the view at this id must be that widget.
    target.mBountyCashCountTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_cash_count, "field 'mBountyCashCountTv'", BountyTextView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_layout_bounty, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
    target.mUseBountyBtn = Utils.findRequiredViewAsType(source, R.id.btn_use_bounty, "field 'mUseBountyBtn'", Button.class);
    target.mUseBountyRecordImg = Utils.findRequiredViewAsType(source, R.id.img_bounty_record, "field 'mUseBountyRecordImg'", ImageView.class);
    target.mUseBountyHelpImg = Utils.findRequiredViewAsType(source, R.id.img_bounty_help, "field 'mUseBountyHelpImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checking the target first stops a second unbind from clearing fields on a target that was
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImgBtn = null;
    target.mTitleTv = null;
    target.mBountyCashCountTv = null;
    target.mVpSwipeRefreshLayout = null;
    target.mTipView = null;
    target.mUseBountyBtn = null;
    target.mUseBountyRecordImg = null;
    target.mUseBountyHelpImg = null;

    this.target = null;
  }
}
