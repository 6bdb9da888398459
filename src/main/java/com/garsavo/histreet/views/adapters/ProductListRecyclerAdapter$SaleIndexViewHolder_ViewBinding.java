/*
 * Binds the seven views of a sale-item view holder by id and later releases them. The constructor
 * looks up each view as a required view of the stated type, so a layout that lacks one of these
 * ids, or uses a different widget type for it, fails as soon as the holder is bound. unbind nulls
 * every field and then the stored target, so a second call finds no target and throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductListRecyclerAdapter$SaleIndexViewHolder_ViewBinding<T extends ProductListRecyclerAdapter.SaleIndexViewHolder> implements Unbinder {
  protected T target;

  public ProductListRecyclerAdapter$SaleIndexViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mSaleCoverImg = Utils.findRequiredViewAsType(source, R.id.img_item_sale_cover, "field 'mSaleCoverImg'", ImageView.class);
    target.mSaleTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_sale_title, "field 'mSaleTitleTv'", TextView.class);
    target.mSaleSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_sale_subtitle, "field 'mSaleSubTitleTv'", TextView.class);
    target.mSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_item_sale_price, "field 'mSalePriceTv'", TextView.class);
    target.mSaleOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_item_sale_original_value, "field 'mSaleOriginalPriceTv'", TextView.class);
    target.mIsOfflineBuyTv = Utils.findRequiredViewAsType(source, R.id.tv_is_offline_purchase, "field 'mIsOfflineBuyTv'", TextView.class);
    target.mSaleOriginalPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_item_sale_original_title, "field 'mSaleOriginalPriceTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Checking the target first makes a repeated unbind fail loudly instead of silently writing
    // nulls into a holder that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSaleCoverImg = null;
    target.mSaleTitleTv = null;
    target.mSaleSubTitleTv = null;
    target.mSalePriceTv = null;
    target.mSaleOriginalPriceTv = null;
    target.mIsOfflineBuyTv = null;
    target.mSaleOriginalPriceTitleTv = null;

    this.target = null;
  }
}
