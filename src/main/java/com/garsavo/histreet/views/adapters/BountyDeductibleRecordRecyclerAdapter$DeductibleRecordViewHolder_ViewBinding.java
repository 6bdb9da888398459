/*
 * Finds the four views of a deductible-record row by id in the source view and assigns them to the
 * record view holder's fields; unbind nulls them again. Each lookup is required, so an absent id
 * or a mismatched view type throws during construction. After unbind the target is null, and
 * calling unbind again throws IllegalStateException.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.CircleImageView;

public class BountyDeductibleRecordRecyclerAdapter$DeductibleRecordViewHolder_ViewBinding<T extends BountyDeductibleRecordRecyclerAdapter.DeductibleRecordViewHolder> implements Unbinder {
  protected T target;

  public BountyDeductibleRecordRecyclerAdapter$DeductibleRecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mUseSumTv = Utils.findRequiredViewAsType(source, R.id.tv_use_sum, "field 'mUseSumTv'", TextView.class);
    target.mUseTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mUseTimeTv'", TextView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    // The avatar view must be a CircleImageView; any other ImageView type fails the lookup.
    target.mUserIconImg = Utils.findRequiredViewAsType(source, R.id.img_user_icon, "field 'mUserIconImg'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUseSumTv = null;
    target.mUseTimeTv = null;
    target.mUserNameTv = null;
    target.mUserIconImg = null;

    this.target = null;
  }
}
