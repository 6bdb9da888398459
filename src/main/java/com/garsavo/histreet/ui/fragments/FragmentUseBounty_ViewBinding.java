/*
 * Connects the fragment's fields to its layout views. The constructor looks up eight required
 * views by id in the source view and assigns them to the matching fields. unbind sets those fields
 * to null and drops the target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentUseBounty_ViewBinding<T extends FragmentUseBounty> implements Unbinder {
  protected T target;

  public FragmentUseBounty_ViewBinding(T target, View source) {
    this.target = target;

    // Butter Knife throws if a view with this id is missing or is not of the given type; the
    // quoted field name appears in that error.
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mUseBountyRecordImg = Utils.findRequiredViewAsType(source, R.id.img_bounty_record, "field 'mUseBountyRecordImg'", ImageView.class);
    target.mUseBountyHelpImg = Utils.findRequiredViewAsType(source, R.id.img_bounty_help, "field 'mUseBountyHelpImg'", ImageView.class);
    target.mUseBountySumEdt = Utils.findRequiredViewAsType(source, R.id.edt_input_use_bounty_sum, "field 'mUseBountySumEdt'", EditText.class);
    target.mBountySurplusCountTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_surplus_count, "field 'mBountySurplusCountTv'", TextView.class);
    target.mUseBountyEnlargeTv = Utils.findRequiredViewAsType(source, R.id.tv_use_bounty_enlarge, "field 'mUseBountyEnlargeTv'", TextView.class);
    target.mUseBountyBtn = Utils.findRequiredViewAsType(source, R.id.btn_use_bounty, "field 'mUseBountyBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBackImgBtn = null;
    target.mTitleTv = null;
    target.mUseBountyRecordImg = null;
    target.mUseBountyHelpImg = null;
    target.mUseBountySumEdt = null;
    target.mBountySurplusCountTv = null;
    target.mUseBountyEnlargeTv = null;
    target.mUseBountyBtn = null;

    this.target = null;
  }
}
