/*
 * Connects the photo, intro, title, validity date and receive button of a recommended-coupon row
 * to the fields of a SaleViewHolder, then clears them on unbind. The adapter sets the receive
 * button's listener right after the holder is built, so mReceiverSaleBtn must be bound by then.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class RecommendSaleRecyclerAdapter$SaleViewHolder_ViewBinding<T extends RecommendSaleRecyclerAdapter.SaleViewHolder> implements Unbinder {
  protected T target;

  public RecommendSaleRecyclerAdapter$SaleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent from the row view or the view has another class.
    target.mSalePhotoImg = Utils.findRequiredViewAsType(source, R.id.img_item_recomment_sale_layout_photo, "field 'mSalePhotoImg'", ImageView.class);
    target.mSaleInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_info, "field 'mSaleInfoTv'", TextView.class);
    target.mSaleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_title, "field 'mSaleTitleTv'", TextView.class);
    target.mValidityDateTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_validity_date, "field 'mValidityDateTv'", TextView.class);
    target.mReceiverSaleBtn = Utils.findRequiredViewAsType(source, R.id.btn_item_recomment_sale_receiver, "field 'mReceiverSaleBtn'", Button.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is null after the first unbind, so calling it twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSalePhotoImg = null;
    target.mSaleInfoTv = null;
    target.mSaleTitleTv = null;
    target.mValidityDateTv = null;
    target.mReceiverSaleBtn = null;

    this.target = null;
  }
}
