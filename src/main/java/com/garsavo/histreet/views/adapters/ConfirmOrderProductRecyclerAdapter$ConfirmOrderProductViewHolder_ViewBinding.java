/*
 * Binds the merchant icon, the merchant name and the confirm-order product view of an order row
 * holder to views found by id in the row, and clears them on unbind. The constructor sets the
 * three fields once. unbind nulls them and forgets the holder, so calling unbind a second time
 * throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.ConfirmOrderProductItemView;
import com.garsavo.histreet.views.widgets.RoundImageView;

public class ConfirmOrderProductRecyclerAdapter$ConfirmOrderProductViewHolder_ViewBinding<T extends ConfirmOrderProductRecyclerAdapter.ConfirmOrderProductViewHolder> implements Unbinder {
  protected T target;

  public ConfirmOrderProductRecyclerAdapter$ConfirmOrderProductViewHolder_ViewBinding(T target,
      View source) {
    this.target = target;

    target.mMerchantIconImg = Utils.findRequiredViewAsType(source, R.id.img_buy_cart_merchant_icon, "field 'mMerchantIconImg'", RoundImageView.class);
    target.mMerchantNameTv = Utils.findRequiredViewAsType(source, R.id.tv_buy_cart_merchant_name, "field 'mMerchantNameTv'", TextView.class);
    target.mBuyCartItemView = Utils.findRequiredViewAsType(source, R.id.item_buy_cart_layout, "field 'mBuyCartItemView'", ConfirmOrderProductItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared, so the call fails instead of doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mMerchantIconImg = null;
    target.mMerchantNameTv = null;
    target.mBuyCartItemView = null;

    this.target = null;
  }
}
