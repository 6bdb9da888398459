/*
 * Binds the product-list fragment's view fields to views inside a given source view, looked up by
 * resource id, and clears them again on unbind. The constructor fills eight fields through the
 * library's required-view lookups, each passing the field's name as its description string. unbind
 * nulls the same eight fields and then drops the target.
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

public class FragmentProductList_ViewBinding<T extends FragmentProductList> implements Unbinder {
  /**
   * Fragment whose fields are filled; set to null at the end of unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  public FragmentProductList_ViewBinding(T target, View source) {
    this.target = target;

    // This view is kept as a plain View; every other lookup is cast to the widget type its field
    // needs.
    target.mTipLoadDataView = Utils.findRequiredView(source, R.id.include_tip_load_sale_data, "field 'mTipLoadDataView'");
    target.mLeftImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_add_friend, "field 'mLeftImgBtn'", ImageButton.class);
    target.mScannImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_title_life_circle_scann, "field 'mScannImgBtn'", ImageButton.class);
    target.mItemMallNameTv = Utils.findRequiredViewAsType(source, R.id.tv_mall_name, "field 'mItemMallNameTv'", TextView.class);
    target.mTitleBottomLineTv = Utils.findRequiredViewAsType(source, R.id.tv_title_bottom_line, "field 'mTitleBottomLineTv'", TextView.class);
    target.mSelectMallNameTv = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'mSelectMallNameTv'", TextView.class);
    target.mSaleRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_sale_index, "field 'mSaleRecyclerView'", HiStreetRecyclerView.class);
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_refresh_sale_index_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the first one ended by clearing target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipLoadDataView = null;
    target.mLeftImgBtn = null;
    target.mScannImgBtn = null;
    target.mItemMallNameTv = null;
    target.mTitleBottomLineTv = null;
    target.mSelectMallNameTv = null;
    target.mSaleRecyclerView = null;
    target.mVpSwipeRefreshLayout = null;

    this.target = null;
  }
}
