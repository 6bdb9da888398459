/*
 * Binder that ButterKnife uses for FragmentBaseBanner: the constructor finds the required tip
 * FrameLayout in the source view and stores it on the target. unbind nulls that field and drops
 * the target, so a second unbind throws IllegalStateException.
 */
package com.garsavo.histreet.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsavo.histreet.R;

public class FragmentBaseBanner_ViewBinding<T extends FragmentBaseBanner> implements Unbinder {
  protected T target;

  public FragmentBaseBanner_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a FrameLayout; the quoted field name is used
    // in that error.
    target.mTipFlayout = Utils.findRequiredViewAsType(source, R.id.include_banner_data_load_tip_layout, "field 'mTipFlayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTipFlayout = null;

    this.target = null;
  }
}
