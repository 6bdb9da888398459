/*
 * Binds the bounty record list fragment's back button, title, tip layout and swipe-refresh layout
 * by id from the source view, and unbind sets those fields back to null. A second unbind throws,
 * because the target has already been cleared.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentBountyUseRecord_ViewBinding<T extends FragmentBountyUseRecord> implements Unbinder {
  protected T target;

  public FragmentBountyUseRecord_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
    // The swipe layout is cast to VpSwipeRefreshLayout, so this id in the layout must be that
    // widget.
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_swipe_bounty_use_record, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind is refused here, since the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImgBtn = null;
    target.mTitleTv = null;
    target.mTipView = null;
    target.mVpSwipeRefreshLayout = null;

    this.target = null;
  }
}
