/*
 * Binds the fragment's annotated view fields to the inflated layout and clears them again. The
 * constructor looks each id up in source and assigns it to target. It fails with the field's name
 * in the message when a required view is absent or of the wrong type. unbind nulls the same fields
 * and the stored target.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.HiStreetRecyclerView;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentProductCategory_ViewBinding<T extends FragmentProductCategory> implements Unbinder {
  protected T target;

  public FragmentProductCategory_ViewBinding(T target, View source) {
    this.target = target;

    // Looked up without a type check, so any View class is accepted for the included tip layout.
    target.mTipLoadDataView = Utils.findRequiredView(source, R.id.include_tip_load_category_data, "field 'mTipLoadDataView'");
    target.mLeftImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_add_friend, "field 'mLeftImgBtn'", ImageButton.class);
    target.mScannImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_scann, "field 'mScannImgBtn'", ImageButton.class);
    target.mTitleBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bottom_line, "field 'mTitleBottomLineTv'", TextView.class);
    target.mSelectMallNameTv = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'mSelectMallNameTv'", TextView.class);
    target.mProductCategoryLeftRv = Utils.findRequiredViewAsType(source, R.id.rcy_product_category_left, "field 'mProductCategoryLeftRv'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_sale_index_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipLoadDataView = null;
    target.mLeftImgBtn = null;
    target.mScannImgBtn = null;
    target.mTitleBottomLineTv = null;
    target.mSelectMallNameTv = null;
    target.mProductCategoryLeftRv = null;
    target.mVpSwipeRefreshLayout = null;

    this.target = null;
  }
}
