/*
 * Fills the nine view fields of a CategoryRightViewHolder, the ordinary product row, from its
 * inflated item view; ButterKnife.bind in the holder's constructor creates this object. The
 * lookups run in the constructor, so the holder's bindData can use every field straight after
 * construction. unbind() nulls the same nine fields and then the target, and the null target makes
 * a repeated call throw.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductCategoryRightAdapter$CategoryRightViewHolder_ViewBinding<T extends ProductCategoryRightAdapter.CategoryRightViewHolder>
        implements Unbinder {
    /**
     * The holder whose fields were filled; unbind() sets it to null, which marks the binding as
     * cleared.
     */
    protected T target;

    public ProductCategoryRightAdapter$CategoryRightViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view has a different
        // class, so a broken layout shows up when the holder is created, not when a row is bound.
        target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rlayout_product_category_right, "field 'mRelativeLayout'", RelativeLayout.class);
        target.mProductCategoryImg = Utils.findRequiredViewAsType(source, R.id.img_product_category_pic, "field 'mProductCategoryImg'", ImageView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_title, "field 'mTitleTv'", TextView.class);
        target.mSubTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_sub_title, "field 'mSubTitleTv'", TextView.class);
        target.mMerchantNameTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_merchant_name, "field 'mMerchantNameTv'", TextView.class);
        target.mSalePriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_sale_price, "field 'mSalePriceTv'", TextView.class);
        target.mOriginalPriceTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_original_price, "field 'mOriginalPriceTv'", TextView.class);
        target.mOriginalPriceTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_original_price_title, "field 'mOriginalPriceTitleTv'", TextView.class);
        target.mOfflineBuyTv = Utils.findRequiredViewAsType(source, R.id.tv_is_offline_purchase, "field 'mOfflineBuyTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mRelativeLayout = null;
        target.mProductCategoryImg = null;
        target.mTitleTv = null;
        target.mSubTitleTv = null;
        target.mMerchantNameTv = null;
        target.mSalePriceTv = null;
        target.mOriginalPriceTv = null;
        target.mOriginalPriceTitleTv = null;
        target.mOfflineBuyTv = null;

        this.target = null;
    }
}
