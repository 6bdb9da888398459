/*
 * Connects FragmentTabOrder's four view fields to the views of an inflated layout and clears them
 * again; ButterKnife.bind in onCreateView returns this as the unbinder that recyclerResource later
 * calls.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.NoScrollViewPager;

public class FragmentTabOrder_ViewBinding<T extends FragmentTabOrder> implements Unbinder {
  protected T target;

  public FragmentTabOrder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is of another type, so the
    // layout must contain all four views.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_simple_title, "field 'mTitleTv'", TextView.class);
    target.mBackImgBtn = Utils.findRequiredViewAsType(source, R.id.img_btn_simple_del, "field 'mBackImgBtn'", ImageButton.class);
    target.mNoScrollViewPager = Utils.findRequiredViewAsType(source, R.id.vp_order_list, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_order, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Only one unbind is allowed: target is cleared at the end, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTitleTv = null;
    target.mBackImgBtn = null;
    target.mNoScrollViewPager = null;
    target.mTabLayout = null;

    this.target = null;
  }
}
