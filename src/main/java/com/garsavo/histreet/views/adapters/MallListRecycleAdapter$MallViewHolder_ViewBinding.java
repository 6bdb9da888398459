/*
 * Wires a MallViewHolder to its row layout through ButterKnife. The constructor looks up the
 * mall-name TextView by id and stores it in the holder, and unbind clears that reference.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class MallListRecycleAdapter$MallViewHolder_ViewBinding<T extends MallListRecycleAdapter.MallViewHolder> implements Unbinder {
  protected T target;

  public MallListRecycleAdapter$MallViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mMallNameTv = Utils.findRequiredViewAsType(source, R.id.id_mall_tv, "field 'mMallNameTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind nulls target at its end, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMallNameTv = null;

    this.target = null;
  }
}
