/*
 * Binds the choice list's title text, back button, load-tip view and refresh layout by id under a
 * root view into FragmentMoreChoiceList's fields, and clears them in unbind.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.VpSwipeRefreshLayout;

public class FragmentMoreChoiceList_ViewBinding<T extends FragmentMoreChoiceList> implements Unbinder {
  protected T target;

  /**
   * All four ids must exist in the layout, because the required lookups throw otherwise. mTipView
   * is bound without a type check.
   */
  public FragmentMoreChoiceList_ViewBinding(T target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mTipView = Utils.findRequiredView(source, R.id.include_data_load_tip_layout, "field 'mTipView'");
    target.mVpSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.vp_more_choice_layout, "field 'mVpSwipeRefreshLayout'", VpSwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mTipView = null;
    target.mVpSwipeRefreshLayout = null;

    this.target = null;
  }
}
