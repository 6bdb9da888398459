/*
 * Binds the four views of a bounty row, looked up by id in the source view, into the bounty view
 * holder's fields and clears them on unbind. The button must be a Button and the rest TextViews; a
 * missing or mistyped view throws during construction. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class BountyRecyclerAdapter$BountyViewHolder_ViewBinding<T extends BountyRecyclerAdapter.BountyViewHolder> implements Unbinder {
  protected T target;

  public BountyRecyclerAdapter$BountyViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mOrderCreateTimeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_create_time, "field 'mOrderCreateTimeTv'", TextView.class);
    target.mOrderPayTypeTv = Utils.findRequiredViewAsType(source, R.id.tv_order_pay_type, "field 'mOrderPayTypeTv'", TextView.class);
    target.mBountyTv = Utils.findRequiredViewAsType(source, R.id.tv_bounty_cash, "field 'mBountyTv'", TextView.class);
    target.mReceiveBountyBtn = Utils.findRequiredViewAsType(source, R.id.btn_receiver_bounty, "field 'mReceiveBountyBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mOrderCreateTimeTv = null;
    target.mOrderPayTypeTv = null;
    target.mBountyTv = null;
    target.mReceiveBountyBtn = null;

    this.target = null;
  }
}
