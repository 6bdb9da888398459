/*
 * Fills the five view fields of a FragmentVerificationBounty by id from the inflated source view,
 * requiring each view to exist and the typed ones to match their expected class. unbind nulls the
 * fields and the target so the fragment stops holding view references, and calling it twice throws
 * an IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentVerificationBounty_ViewBinding<T extends FragmentVerificationBounty> implements Unbinder {
  protected T target;

  public FragmentVerificationBounty_ViewBinding(T target, View source) {
    this.target = target;

    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.tv_verification_state, "field 'mStateTv'", TextView.class);
    // mTipView is bound as a plain View, so no type check applies to it.
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
    target.mTipMsgTv = Utils.findRequiredViewAsType(source, R.id.data_load_tv, "field 'mTipMsgTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImgBtn = null;
    target.mTitleTv = null;
    target.mStateTv = null;
    target.mTipView = null;
    target.mTipMsgTv = null;

    this.target = null;
  }
}
