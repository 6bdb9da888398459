/*
 * Connects a MoreChoiceViewHolder to the six views of one product item. The constructor finds each
 * required child of the item view by id, checks its class and stores it in the holder, and unbind
 * nulls those fields and then the target. A second unbind finds the target null and throws
 * IllegalStateException.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsavo.histreet.R;

public class MoreChoiceListAdapter$MoreChoiceViewHolder_ViewBinding<T extends MoreChoiceListAdapter.MoreChoiceViewHolder> implements Unbinder {
  protected T target;

  public MoreChoiceListAdapter$MoreChoiceViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class, naming
    // the field in the message.
    target.mCoverImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_choice_hot_cover, "field 'mCoverImg'", ImageView.class);
    target.mTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_hot_title, "field 'mTitleTv'", TextView.class);
    target.mSubTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_hot_sub_title, "field 'mSubTitleTv'", TextView.class);
    target.mSalePriceTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_hot_sale_price, "field 'mSalePriceTv'", TextView.class);
    target.mPriceTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_hot_price, "field 'mPriceTv'", TextView.class);
    target.mPriceTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_hot_price_title, "field 'mPriceTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mCoverImg = null;
    target.mTitleTv = null;
    target.mSubTitleTv = null;
    target.mSalePriceTv = null;
    target.mPriceTv = null;
    target.mPriceTitleTv = null;

    // Clearing target last is what makes any later unbind fail fast.
    this.target = null;
  }
}
