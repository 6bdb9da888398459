/*
 * Binds the reason text view and the background text view of a cancel-reason row to the holder's
 * fields by id, and fails on a missing view. unbind nulls both fields, drops the target, and
 * throws if called twice.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class CancelRecyclerAdapter$CancelViewHolder_ViewBinding<T extends CancelRecyclerAdapter.CancelViewHolder> implements Unbinder {
  protected T target;

  public CancelRecyclerAdapter$CancelViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mReasonMsg = Utils.findRequiredViewAsType(source, R.id.tv_reason_msg, "field 'mReasonMsg'", TextView.class);
    target.mBg = Utils.findRequiredViewAsType(source, R.id.tv_bg, "field 'mBg'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mReasonMsg = null;
    target.mBg = null;

    this.target = null;
  }
}
