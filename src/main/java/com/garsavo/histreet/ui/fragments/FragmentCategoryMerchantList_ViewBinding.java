/*
 * Butter Knife view binding for the category shop list. The constructor looks up the title text,
 * the back button, the swipe-refresh layout and the loading-tip view by id in the source view and
 * writes them into the target's fields. unbind clears those fields and then the target. Each
 * lookup throws if its id is missing or the view has the wrong type, so the layout must keep these
 * ids.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentCategoryMerchantList_ViewBinding<T extends FragmentCategoryMerchantList> implements Unbinder {
    protected T target;

    public FragmentCategoryMerchantList_ViewBinding(T target, View source) {
        this.target = target;
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
        target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
        target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_category_merchant_list, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);

        target.mTipLoadDataView = Utils.findRequiredView(source, R.id.include_tip_load_merchant_data, "field 'mTipLoadDataView'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so unbind may run once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTitleTv = null;
        target.mBackImgBtn = null;
        target.mVpSwipeRefreshLayout = null;

        target.mTipLoadDataView = null;

        this.target = null;
    }
}
