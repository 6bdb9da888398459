/*
 * Connects a SaleViewHolder to the views of one sale item. The constructor looks up each required
 * child of the item view by id, checks its class and stores it in the matching holder field.
 * unbind later clears those fields and the stored target, so it can run only once per instance; a
 * second call throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsavo.histreet.R;

public class MerchantSaleRecyclerAdapter$SaleViewHolder_ViewBinding<T extends MerchantSaleRecyclerAdapter.SaleViewHolder> implements Unbinder {
  /**
   * Holder being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  public MerchantSaleRecyclerAdapter$SaleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted field name is used in that error.
    target.mSalePhotoImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_item_recomment_sale_layout_photo, "field 'mSalePhotoImg'", ImageView.class);
    target.mSaleInfoTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_info, "field 'mSaleInfoTv'", TextView.class);
    target.mSaleTitleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_title, "field 'mSaleTitleTv'", TextView.class);
    target.mValidityDateTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_validity_date, "field 'mValidityDateTv'", TextView.class);
    target.mReceiverSaleBtn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.btn_item_recomment_sale_receiver, "field 'mReceiverSaleBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSalePhotoImg = null;
    target.mSaleInfoTv = null;
    target.mSaleTitleTv = null;
    target.mValidityDateTv = null;
    target.mReceiverSaleBtn = null;

    this.target = null;
  }
}
