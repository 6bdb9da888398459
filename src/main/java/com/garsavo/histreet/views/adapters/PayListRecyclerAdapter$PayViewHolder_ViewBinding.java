/*
 * Fills the four view fields of a PayListRecyclerAdapter.PayViewHolder from a pay-channel row and
 * clears them later. Each id must exist under source with the named widget class. unbind nulls the
 * fields and its holder reference, so a second call throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class PayListRecyclerAdapter$PayViewHolder_ViewBinding<T extends PayListRecyclerAdapter.PayViewHolder> implements Unbinder {
  protected T target;

  public PayListRecyclerAdapter$PayViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mPayLogoImg = Utils.findRequiredViewAsType(source, R.id.img_pay_app_logo, "field 'mPayLogoImg'", ImageView.class);
    target.mPayAppNameTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_app_title, "field 'mPayAppNameTv'", TextView.class);
    target.mPayAppSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_pay_app_sub_title, "field 'mPayAppSubTitleTv'", TextView.class);
    target.mPayChannelCb = Utils.findRequiredViewAsType(source, R.id.cb_pay_channel, "field 'mPayChannelCb'", CheckBox.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // Once target has been cleared, any further unbind is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPayLogoImg = null;
    target.mPayAppNameTv = null;
    target.mPayAppSubTitleTv = null;
    target.mPayChannelCb = null;

    this.target = null;
  }
}
