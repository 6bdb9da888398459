/*
 * Binds the five view fields of a merchant row holder to views found by id inside the row, and
 * clears them again on unbind. The constructor fills the fields once. unbind nulls each field and
 * drops the held holder, so a second unbind call throws instead of touching a holder it no longer
 * tracks.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.RoundImageView;

public class CategoryMerchantListAdapter$CategoryMerchantViewHolder_ViewBinding<T extends CategoryMerchantListAdapter.CategoryMerchantViewHolder> implements Unbinder {
  protected T target;

  public CategoryMerchantListAdapter$CategoryMerchantViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type in the row, and the quoted text names the
    // field in the exception raised when the view is missing.
    target.mMerchantIconImg = Utils.findRequiredViewAsType(source, R.id.img_category_merchant_icon, "field 'mMerchantIconImg'", RoundImageView.class);
    target.mMerchantNameTv = Utils.findRequiredViewAsType(source, R.id.tv_category_merchant_name, "field 'mMerchantNameTv'", TextView.class);
    target.mMerchantLocationTv = Utils.findRequiredViewAsType(source, R.id.tv_category_merchant_location, "field 'mMerchantLocationTv'", TextView.class);
    target.mMerchantPhoneTv = Utils.findRequiredViewAsType(source, R.id.tv_category_merchant_phone, "field 'mMerchantPhoneTv'", TextView.class);
    target.mMerchantProductNumberTv = Utils.findRequiredViewAsType(source, R.id.tv_category_merchant_product_number, "field 'mMerchantProductNumberTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so clearing twice fails loudly instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.mMerchantIconImg = null;
    target.mMerchantNameTv = null;
    target.mMerchantLocationTv = null;
    target.mMerchantPhoneTv = null;
    target.mMerchantProductNumberTv = null;

    this.target = null;
  }
}
