/*
 * Binds the details fragment's view fields by id from the inflated source view, with one required
 * lookup for each field. Each lookup names its field in the description string used when the view
 * is missing. unbind sets every bound field and the target back to null, and a second call throws
 * because the target is already gone.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentBountyUseRecordDetails_ViewBinding<T extends FragmentBountyUseRecordDetails> implements Unbinder {
  protected T target;

  public FragmentBountyUseRecordDetails_ViewBinding(T target, View source) {
    this.target = target;

    // The lookups cast each view to the field's declared type, so the ids in the layout must match
    // those widget types.
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mUseBountySumTv = Utils.findRequiredViewAsType(source, R.id.tv_use_bounty_sum, "field 'mUseBountySumTv'", TextView.class);
    target.mUseBountyTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_use_bounty_time, "field 'mUseBountyTimeTv'", TextView.class);
    target.mUseBountyReasonTv = Utils.findRequiredViewAsType(source, R.id.tv_use_bounty_reason, "field 'mUseBountyReasonTv'", TextView.class);
    target.mUseBountySurplusTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_surplus, "field 'mUseBountySurplusTv'", TextView.class);
    target.mUseBountyRemarkTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_remark, "field 'mUseBountyRemarkTv'", TextView.class);
    target.mUseBountyTransactionCodeTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_transaction_code, "field 'mUseBountyTransactionCodeTv'", TextView.class);
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, and this second call is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImgBtn = null;
    target.mTitleTv = null;
    target.mUseBountySumTv = null;
    target.mUseBountyTimeTv = null;
    target.mUseBountyReasonTv = null;
    target.mUseBountySurplusTv = null;
    target.mUseBountyRemarkTv = null;
    target.mUseBountyTransactionCodeTv = null;
    target.mTipView = null;

    // Clearing the target here is what makes a later unbind throw.
    this.target = null;
  }
}
