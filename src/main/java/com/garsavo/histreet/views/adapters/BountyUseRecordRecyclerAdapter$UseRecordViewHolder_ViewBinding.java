/*
 * Binds the four text views of a bounty use-record row to the holder's fields, looking each one up
 * in the source view by id. A missing view, or one of another type, makes the lookup fail. unbind
 * nulls those fields and drops the holder reference.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class BountyUseRecordRecyclerAdapter$UseRecordViewHolder_ViewBinding<T extends BountyUseRecordRecyclerAdapter.UseRecordViewHolder> implements Unbinder {
  protected T target;

  public BountyUseRecordRecyclerAdapter$UseRecordViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mUseSumTv = Utils.findRequiredViewAsType(source, R.id.tv_use_sum, "field 'mUseSumTv'", TextView.class);
    target.mUseModeTv = Utils.findRequiredViewAsType(source, R.id.tv_use_mode, "field 'mUseModeTv'", TextView.class);
    target.mUseTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_use_time, "field 'mUseTimeTv'", TextView.class);
    target.mSurplusCountTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_surplus_count, "field 'mSurplusCountTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target marks an earlier unbind, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mUseSumTv = null;
    target.mUseModeTv = null;
    target.mUseTimeTv = null;
    target.mSurplusCountTv = null;

    this.target = null;
  }
}
