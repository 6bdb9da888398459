/*
 * Finds the main title TextView in the item view and stores it in a CategoryRightTitleViewHolder;
 * unbind() clears that field and the target reference.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductCategoryRightAdapter$CategoryRightTitleViewHolder_ViewBinding<T extends ProductCategoryRightAdapter.CategoryRightTitleViewHolder>
        implements Unbinder {
    protected T target;

    public ProductCategoryRightAdapter$CategoryRightTitleViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and
        // names the field in the message.
        target.mMainTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_main_title, "field 'mMainTitleTv'", TextView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mMainTitleTv = null;

        this.target = null;
    }
}
