/*
 * Connects a CategoryRightHotViewHolder to its item view. ButterKnife.bind, called from the
 * holder's constructor, creates this object. The constructor looks up the three merchant images
 * and the more-merchants text by id and stores them in the holder's fields. unbind() nulls those
 * fields and drops the target, so it can run only once per binding.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductCategoryRightAdapter$CategoryRightHotViewHolder_ViewBinding<T extends ProductCategoryRightAdapter.CategoryRightHotViewHolder>
        implements Unbinder {
    protected T target;

    public ProductCategoryRightAdapter$CategoryRightHotViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.mHotPicImgA = Utils.findRequiredViewAsType(source, R.id.img_product_category_a, "field 'mHotPicImgA'", ImageView.class);
        target.mHotPicImgB = Utils.findRequiredViewAsType(source, R.id.img_product_category_b, "field 'mHotPicImgB'", ImageView.class);
        target.mHotPicImgC = Utils.findRequiredViewAsType(source, R.id.img_product_category_c, "field 'mHotPicImgC'", ImageView.class);
        target.mCatMoreBtn = Utils.findRequiredViewAsType(source, R.id.tv_cat_more_merchant, "field 'mCatMoreBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and fails here, rather than silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHotPicImgA = null;
        target.mHotPicImgB = null;
        target.mHotPicImgC = null;
        target.mCatMoreBtn = null;

        this.target = null;
    }
}
