/*
 * Binds the category tab strip and the product pager onto a FragmentTabMerchantProduct and nulls
 * both in unbind. Both lookups are required, so a layout lacking either id fails at construction.
 * A second unbind call throws, because boundTarget is already cleared.
 */
package com.garsavo.histreet.ui.fragments;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentTabMerchantProduct_ViewBinding<T extends FragmentTabMerchantProduct> implements Unbinder {
  protected T boundTarget;

  public FragmentTabMerchantProduct_ViewBinding(T target, View source) {
    this.boundTarget = target;

    target.mMerchantProductTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout_merchant_product, "field 'mMerchantProductTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_merchant_product, "field 'mViewPager'", ViewPager.class);
  }

  @Override public void unbind() {
    T target = this.boundTarget;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMerchantProductTabLayout = null;
    target.mViewPager = null;

    this.boundTarget = null;
  }
}
