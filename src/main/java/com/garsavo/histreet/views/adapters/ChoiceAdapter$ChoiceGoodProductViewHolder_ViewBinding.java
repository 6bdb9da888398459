/*
 * Attaches a ChoiceGoodProductViewHolder to its inflated product row. The constructor looks up
 * five views by id inside source, casts each to its field's type and stores it in the holder, and
 * unbind clears the same five fields. Utils.findRequiredViewAsType fails when a view is missing or
 * has another type, so the layout must contain all five ids with matching view classes.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class ChoiceAdapter$ChoiceGoodProductViewHolder_ViewBinding<T extends ChoiceAdapter.ChoiceGoodProductViewHolder> implements Unbinder {
	protected T target;

	public ChoiceAdapter$ChoiceGoodProductViewHolder_ViewBinding(T target, View source) {
		this.target = target;

		target.mProductName = Utils.findRequiredViewAsType(source, R.id.tv_choice_product_name, "field 'mProductName'", TextView.class);
		target.mProductInfo = Utils.findRequiredViewAsType(source, R.id.tv_choice_product_info, "field 'mProductInfo'", TextView.class);
		target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.tv_choice_product_pic, "field 'mProductPrice'", TextView.class);
		target.mProductSalePrice = Utils.findRequiredViewAsType(source, R.id.tv_choice_product_sale_pic, "field 'mProductSalePrice'", TextView.class);
		target.mProductCoverImg = Utils.findRequiredViewAsType(source, R.id.img_choice_product_cover, "field 'mProductCoverImg'", ImageView.class);
	}

	@Override
	public void unbind() {
		T target = this.target;
		// Calling unbind again throws here, since target is set to null at the end of the first
		// call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");


		target.mProductName = null;
		target.mProductInfo = null;
		target.mProductPrice = null;
		target.mProductSalePrice = null;
		target.mProductCoverImg = null;

		this.target = null;
	}
}
