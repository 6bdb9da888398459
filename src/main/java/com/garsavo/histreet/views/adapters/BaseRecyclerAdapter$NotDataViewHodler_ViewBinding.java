/*
 * Binds the tip TextView of a NotDataViewHodler by id when constructed and clears it on unbind. A
 * second unbind throws IllegalStateException because the target is already gone.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class BaseRecyclerAdapter$NotDataViewHodler_ViewBinding<T extends BaseRecyclerAdapter.NotDataViewHodler> implements Unbinder {
  protected T target;

  public BaseRecyclerAdapter$NotDataViewHodler_ViewBinding(T target, View source) {
    this.target = target;

    target.mTipNotDataTv = Utils.findRequiredViewAsType(source, R.id.tv_not_data_tip, "field 'mTipNotDataTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipNotDataTv = null;

    this.target = null;
  }
}
