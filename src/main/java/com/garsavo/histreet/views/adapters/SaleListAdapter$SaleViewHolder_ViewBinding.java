/*
 * Binds the six view fields of a sale row holder to views looked up by id inside the row view, and
 * clears them again. The constructor does every lookup at once and throws if a required view is
 * missing or of another type. Unbind may be called only once, because it drops its target
 * reference at the end.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.SaleStateTextView;

public class SaleListAdapter$SaleViewHolder_ViewBinding<T extends SaleListAdapter.SaleViewHolder> implements Unbinder {
  protected T target;

  public SaleListAdapter$SaleViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSalePhotoImg = Utils.findRequiredViewAsType(source, R.id.img_item_recomment_sale_layout_photo, "field 'mSalePhotoImg'", ImageView.class);
    target.mSaleInfoTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_info, "field 'mSaleInfoTv'", TextView.class);
    target.mSaleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_title, "field 'mSaleTitleTv'", TextView.class);
    target.mValidityDateTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recommend_sale_validity_date, "field 'mValidityDateTv'", TextView.class);
    target.mReceiverSaleBtn = Utils.findRequiredViewAsType(source, R.id.btn_item_recomment_sale_receiver, "field 'mReceiverSaleBtn'", Button.class);
    // The state label must be a SaleStateTextView in the layout, not a plain TextView, or this
    // lookup throws.
    target.mSaleStateTv = Utils.findRequiredViewAsType(source, R.id.tv_item_recomment_sale_state, "field 'mSaleStateTv'", SaleStateTextView.class);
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
    target.mSaleStateTv = null;

    // Dropping the target makes any later unbind hit the null check above.
    this.target = null;
  }
}
