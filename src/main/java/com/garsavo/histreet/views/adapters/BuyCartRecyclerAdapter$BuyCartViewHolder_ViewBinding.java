/*
 * Binds the merchant-group row of the shopping cart. The select checkbox, merchant icon, merchant
 * name, receiver sale image and the nested BuyCartItemView are each looked up in the source by id
 * and stored on the holder, and the lookup fails if any is missing or of another type. unbind
 * clears those five fields and the target.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.BuyCartItemView;
import com.garsavo.histreet.views.widgets.RoundImageView;

public class BuyCartRecyclerAdapter$BuyCartViewHolder_ViewBinding<T extends BuyCartRecyclerAdapter.BuyCartViewHolder> implements Unbinder {
  protected T target;

  /**
   * The holder's fields are written directly, so they must not be private members of
   * BuyCartViewHolder.
   */
  public BuyCartRecyclerAdapter$BuyCartViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSelMerchantProductCb = Utils.findRequiredViewAsType(source, R.id.cb_sel_merchant_product, "field 'mSelMerchantProductCb'", CheckBox.class);
    target.mMerchantIconImg = Utils.findRequiredViewAsType(source, R.id.img_buy_cart_merchant_icon, "field 'mMerchantIconImg'", RoundImageView.class);
    target.mMerchantNameTv = Utils.findRequiredViewAsType(source, R.id.tv_buy_cart_merchant_name, "field 'mMerchantNameTv'", TextView.class);
    target.mReceiverSaleImg = Utils.findRequiredViewAsType(source, R.id.img_buy_cart_receiver_sale, "field 'mReceiverSaleImg'", ImageView.class);
    target.mBuyCartItemView = Utils.findRequiredViewAsType(source, R.id.item_buy_cart_layout, "field 'mBuyCartItemView'", BuyCartItemView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so repeating it throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSelMerchantProductCb = null;
    target.mMerchantIconImg = null;
    target.mMerchantNameTv = null;
    target.mReceiverSaleImg = null;
    target.mBuyCartItemView = null;

    this.target = null;
  }
}
