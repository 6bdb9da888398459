/*
 * Looks up the four views of a good-product row inside the given item view and stores them in the
 * matching ChoiceGoodProductViewHolder fields. unbind() sets those fields back to null. Each
 * lookup throws IllegalStateException naming the quoted field when its id is absent or the view
 * has the wrong class. unbind() may run only once: it clears target at the end, so a second call
 * finds it null and throws.
 */
package com.garsavo.histreet.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.garsavo.histreet.R;

public class MicroTripRecyclerAdapter$ChoiceGoodProductViewHolder_ViewBinding<T extends MicroTripRecyclerAdapter.ChoiceGoodProductViewHolder>
        implements Unbinder {
    protected T target;

    public MicroTripRecyclerAdapter$ChoiceGoodProductViewHolder_ViewBinding(final T target,
                                                                            View source) {
        this.target = target;

        target.mProductName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_product_name, "field 'mProductName'", TextView.class);
        target.mProductPic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_product_pic, "field 'mProductPic'", TextView.class);
        target.mProductSalePic = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_choice_product_sale_pic, "field 'mProductSalePic'", TextView.class);
        // The cover is the only ImageView here; the other three ids must resolve to TextViews.
        target.mProductCoverImg = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.img_choice_product_cover, "field 'mProductCoverImg'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mProductName = null;
        target.mProductPic = null;
        target.mProductSalePic = null;
        target.mProductCoverImg = null;

        this.target = null;
    }
}
