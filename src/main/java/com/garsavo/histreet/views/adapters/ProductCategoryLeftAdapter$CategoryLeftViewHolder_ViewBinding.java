/*
 * Binds the category title TextView of a CategoryLeftViewHolder by id and clears it on unbind. A
 * second unbind throws, because the first one nulls the target.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ProductCategoryLeftAdapter$CategoryLeftViewHolder_ViewBinding<T extends ProductCategoryLeftAdapter.CategoryLeftViewHolder> implements Unbinder {
  protected T target;

  public ProductCategoryLeftAdapter$CategoryLeftViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mProductCategoryTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_product_category_title, "field 'mProductCategoryTitleTv'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductCategoryTitleTv = null;

    this.target = null;
  }
}
