/*
 * Binder that ButterKnife uses for FragmentDemo: the constructor finds the required
 * NoScrollViewPager in the source view and stores it on the target. unbind nulls that field and
 * drops the target, so a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;
import com.garsavo.histreet.views.widgets.NoScrollViewPager;

public class FragmentDemo_ViewBinding<T extends FragmentDemo> implements Unbinder {
  protected T target;

  public FragmentDemo_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a NoScrollViewPager; the quoted field name is
    // used in that error.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp_fragment_demo, "field 'mViewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;

    this.target = null;
  }
}
